/*
 * Writes a two-part multipart body, a short string and 5000 zero bytes, into memory while the
 * progress callback appends each count it reports. The last count must equal both the declared
 * content length and the bytes actually written.
 */
package com.braredex.etech.sarkar;

import static org.junit.Assert.*;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiPartTest {

    @Test
    public void theBodyReportsBytesWrittenUpToItsLength() throws Exception {
        List<Long> reported = new ArrayList<>();
        // Counts land in the list in the order reported, so the last entry is the final total.
        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(reported::add);
        entity.addPart("voterid", new StringBody("17"));
        entity.addPart("photo", new ByteArrayBody(new byte[5000], "voter.jpg"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        entity.writeTo(body);
        assertTrue(reported.size() > 1);
        assertEquals(entity.getContentLength(), body.size());
        assertEquals(body.size(), (long) reported.get(reported.size() - 1));
    }
}
