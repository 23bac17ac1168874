#!/usr/bin/env bash
# Run from target/: unpacks each AAR that Maven copied to aar/, puts its classes on the class path
# (androidx.test's into test-classes) and runs aapt once over the app's and the AARs' resources.
set -e
rm -rf aar-x r && mkdir -p aar-x r classes test-classes
res="" pkgs=""
for a in aar/*.aar; do
  n=$(basename "$a" .aar)
  mkdir -p "aar-x/$n" && (cd "aar-x/$n" && jar xf "../../$a")
  out=classes; case "$n" in androidx.test*) out=test-classes;; esac
  [ -f "aar-x/$n/classes.jar" ] && (cd "$out" && jar xf "../aar-x/$n/classes.jar" && rm -rf META-INF)
  [ -d "aar-x/$n/res" ] && res="$res -S aar-x/$n/res"
  if [ -s "aar-x/$n/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar-x/$n/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$p"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -J r -F resources.ap_
