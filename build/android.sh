#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpack the support AARs onto the class path,
# link the resources with aapt (R.java and target/resources.ap_ for Robolectric), build the native stand-ins.
set -euo pipefail
java_home=$1
root=$PWD t=$PWD/target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/native"
res=() pkgs=()
for dir in aars test-aars; do
  out=$t/classes; [ $dir = test-aars ] && out=$t/test-classes
  for a in "$t"/$dir/*.aar; do
    [ -e "$a" ] || continue
    x=$t/aar/$(basename "$a" .aar)
    mkdir -p "$x" && (cd "$x" && jar xf "$a")
    [ -f "$x/classes.jar" ] && (cd "$out" && jar xf "$x/classes.jar")
    if [ $dir = aars ] && [ -d "$x/res" ]; then
      res+=(-S "$x/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$t/native/lib$(basename "$c" .c).so" "$c" -lm
done
