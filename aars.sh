#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the main and test class
# paths, and has Debian's aapt make R (app and library packages) and the apk Robolectric reads.
set -e
t=$1
base=$(cd "$(dirname "$0")" && pwd)
for kind in main test; do
    out=$t/classes
    [ $kind = test ] && out=$t/test-classes
    mkdir -p "$out"
    for a in "$t"/aars/$kind/*.aar; do
        [ -e "$a" ] || continue
        d=${a%.aar}
        rm -rf "$d"
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -e "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$out"; fi
        done
    done
done
res="-S $base/src/main/res"
for p in design appcompat-v7 recyclerview-v7; do
    res="$res -S $(ls -d "$t"/aars/main/com.android.support.$p-*/res)"
done
packages=
for d in "$t"/aars/main/*/; do
    d=${d%/}
    [ -f "$d/R.txt" ] || continue
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case $d in *.design-*|*.appcompat-v7-*|*.recyclerview-v7-*) continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res="$res -S $d/res"; fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" $res \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "${packages#:}" -F "$t/app-resources.apk"
