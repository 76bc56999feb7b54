CREATE TABLE tbl_voters (_id INTEGER PRIMARY KEY, spid INTEGER DEFAULT 0, psid INTEGER DEFAULT 0, vname TEXT, vmname TEXT,
  ename TEXT, emname TEXT, vsurname TEXT, esurname TEXT, houseno TEXT, voterno INTEGER DEFAULT 0, sex TEXT, age INTEGER,
  vcard TEXT, photo TEXT, status TEXT, isdead TEXT, mobile TEXT, color TEXT, isvoted TEXT, fid INTEGER DEFAULT 0, blood TEXT,
  jid INTEGER DEFAULT 0, oid INTEGER DEFAULT 0, housetype TEXT, newaddr TEXT, rid TEXT, kid INTEGER DEFAULT 0,
  gid INTEGER DEFAULT 0, adhar TEXT, birthdate TEXT, baselaid INTEGER DEFAULT 0, basepartid INTEGER DEFAULT 0,
  baseserial INTEGER DEFAULT 0, matchedPMC TEXT, aniversary TEXT, native TEXT, aid INTEGER DEFAULT 0, homelocation TEXT,
  boothID INTEGER);
CREATE TABLE tbl_subparts (_id INTEGER PRIMARY KEY, pid INTEGER, spid INTEGER, male INTEGER DEFAULT 0,
  female INTEGER DEFAULT 0, partbname TEXT, epartbname TEXT);
CREATE TABLE tbl_polling (_id INTEGER PRIMARY KEY, psname TEXT, epsname TEXT);
CREATE TABLE tbl_jat (jid INTEGER PRIMARY KEY, jatm TEXT, jate TEXT);
CREATE TABLE tbl_occupation (oid INTEGER PRIMARY KEY, occum TEXT, occue TEXT);
CREATE TABLE tbl_gaon (_id INTEGER PRIMARY KEY, gaon TEXT, egaon TEXT);
CREATE TABLE tbl_karykarta (_id INTEGER PRIMARY KEY, kname TEXT);
CREATE TABLE tbl_area (aid INTEGER PRIMARY KEY, aname TEXT, aenglish TEXT);
CREATE TABLE tbl_dubar (ename TEXT, vname TEXT, nos INTEGER);
CREATE TABLE tbl_photos (photo TEXT);
CREATE TABLE tbl_vimgs (id INTEGER PRIMARY KEY, img TEXT);
CREATE TABLE tbl_printDetails (pdate TEXT, voterid INTEGER);
CREATE TABLE tbl_newvoters (id INTEGER PRIMARY KEY, name TEXT, addr TEXT, mob TEXT);
CREATE TABLE tbl_settings (_id INTEGER PRIMARY KEY, valm TEXT, vale TEXT);
INSERT INTO tbl_settings VALUES (3, 'App Status', 'Active'), (4, '', ''), (5, 'Surveyor', '0'), (7, 'Last Query', '0');
CREATE TABLE tbl_msgs (mid INTEGER PRIMARY KEY, msg TEXT);
INSERT INTO tbl_msgs VALUES (1, 'Dear #NAME#, your booth is #BOOTHID#, serial no #SRNO#, card no #CARDNO#, polling station #POLLINGSTATION#. Please vote.
#CANDIDATE#
#SYMBOL#');
CREATE TABLE tbl_sync (qid INTEGER PRIMARY KEY AUTOINCREMENT, tbl TEXT, tabFields TEXT, tabValues TEXT, laid INTEGER,
  partid INTEGER, pdfid INTEGER, updtOn TEXT, whrField TEXT, whrVal TEXT, queryType TEXT);
