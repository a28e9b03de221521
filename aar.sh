#!/bin/sh
# Run by Maven (generate-sources) after dependency:copy-dependencies put every AAR in target/aar:
# unpacks each AAR, adds its classes to target/classes, and compiles the app's and the
# libraries' resources with aapt into target/r/**/R.java and target/app.ap_ (for Robolectric).
set -e
cd "$(dirname "$0")/target"
mkdir -p classes r
for a in aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir "$d"; (cd "$d" && jar xf "../${a#aar/}")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd classes && jar xf "../$j"); fi
  done
  # each library with resources gets its own R class
  if [ -n "$(find "$d/res" -type f 2>/dev/null)" ]; then
    pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    res="$res -S $d/res"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res --extra-packages "$pkgs" -J r -F app.ap_
