#!/usr/bin/env bash
# Puts the AARs that Maven resolved (target/aars.txt) to use: their classes go into target/classes,
# their resources and the app's go through Debian's aapt, which writes R and target/aapt/resources.ap_.
set -e
cd "$(dirname "$0")"
apk=target/aapt/resources.ap_
if [ -f $apk ] && [ -d target/classes/android/support ] &&
   [ -z "$(find src/main/res src/main/AndroidManifest.xml target/aars.txt -newer $apk)" ]; then
  exit 0
fi
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/aapt target/generated-sources/r
res=() pkgs=() seen=" " n=0
for aar in $(tr ':' ' ' < target/aars.txt); do
  n=$((n + 1)) dir=target/aar/$n
  unzip -qo "$aar" -d $dir
  for jar in $dir/classes.jar $dir/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
  done
  pkg=$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -f $dir/classes.jar ] && unzip -p $dir/classes.jar | grep -aq "${pkg//.//}/R\\$" && pkgs+=("$pkg")
  if [ -d $dir/res ] && [ -n "$(ls -A $dir/res)" ]; then
    sum=$(cd $dir/res && find . -type f | sort | xargs md5sum | md5sum | cut -c1-32)
    case "$seen" in *" $sum "*) ;; *) seen="$seen$sum " res+=(-S $dir/res) ;; esac
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -F $apk
