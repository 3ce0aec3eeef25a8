#!/bin/bash
# Run by Maven in target/: puts the AARs' classes on the class path and links all res/ with aapt into R and resources.ap_.
set -e
rm -rf aar r && mkdir -p aar r classes test-classes
n=0; res=; pkgs=
for f in $(find aar-files -name '*.aar') $(find test-aar-files -name '*.aar'); do
  n=$((n+1)); d=aar/$n; out=classes
  case $f in test-*) out=test-classes;; esac
  unzip -qo "$f" -d $d
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi; done
  if [ $out = test-classes ]; then continue; fi
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then res="$res -S $d/res"; fi
  if [ -s $d/R.txt ]; then pkgs="$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
rm -rf classes/META-INF test-classes/META-INF
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ -J r --extra-packages "${pkgs#:}"
