#!/usr/bin/env bash
# Build step (called by the pom): unpacks the AARs that Maven copied, puts their classes on the class path
# and makes R.java plus the resource package with Debian's aapt.
# Usage: android-prepare.sh <basedir> <build directory>
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk

# unpack <folder of .aar files> <folder of unpacked AARs> <folder that gets their classes>
unpack() {
    mkdir -p "$2" "$3"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$2/$(basename "$aar" .aar)
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$3"; fi
        done
    done
}

unpack "$target/aars/main" "$target/aar/main" "$target/classes"
unpack "$target/aars/test" "$target/aar/test" "$target/test-aar-classes"

res=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/main/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" "${res[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
