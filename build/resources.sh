#!/usr/bin/env bash
# Build step that Maven runs before compiling (see pom.xml). Maven puts no AAR on a class path, so
# each AAR that the dependency plugin copied under target/aars is opened there and its classes.jar
# is unpacked into target/classes; then Debian's aapt makes the app's R, one R per library package, and the
# resources.ap_ that Robolectric loads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r"
for aar in $(find "$target/aars" -name '*.aar'); do
    mkdir -p "${aar%.aar}" && (cd "${aar%.aar}" && jar xf "$aar")
done
for jar in $(find "$target/aars" -name classes.jar | sort); do
    (cd "$target/classes" && jar xf "$jar")
done
res=()
packages=()
for manifest in $(find "$target/aars" -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
