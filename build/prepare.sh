#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs and the ViewPagerIndicator apklib,
# then has Debian's aapt make the R classes and the resource package that Robolectric loads.
# Usage: prepare.sh <target dir> <apklib file> <framework-res.apk>
set -euo pipefail
target=$1 apklib=$2 framework=$3
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
rm -rf "$target/unpacked" "$target/apklib"

# Each AAR: its own folder (resources, manifest), its classes into the class folder.
res_args=() packages=()
unpack() { # <aar> <class folder>
    local dir="$target/unpacked/$(basename "$1" .aar)"
    mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    # exit code 11: nothing but META-INF in the jar (support-v4 itself is an empty umbrella)
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/test-aars/*.aar; do [ -e "$aar" ] && unpack "$aar" "$target/test-classes"; done

# The apklib: sources and resources only. IcsLinearLayout's private hasDividerBeforeChildAt
# clashes with the hidden LinearLayout method of the same name in android-all: renamed.
unzip -q -o "$apklib" 'src/*' 'res/*' -d "$target/apklib"
sed -i 's/hasDividerBeforeChildAt/vpiHasDividerBeforeChildAt/g' \
    "$target/apklib/src/com/viewpagerindicator/IcsLinearLayout.java"

extra=$(IFS=:; echo "com.viewpagerindicator:${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" -S "$target/apklib/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/lhbz.ap_"
