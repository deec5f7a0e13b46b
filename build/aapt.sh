#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes) and links every AAR's res/ with
# src/main/res in one aapt call, which writes R.java for the app and each library.
set -euo pipefail
target=${1:-target}
repo=${2:-$HOME/.m2/repository}
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
        if [[ $name == refresh-layout-kernel-* ]]; then
            asm=$repo/org/ow2/asm; v=9.11.1
            java -cp "$asm/asm/$v/asm-$v.jar:$asm/asm-commons/$v/asm-commons-$v.jar:$asm/asm-tree/$v/asm-tree-$v.jar" \
                build/Jet.java "$target/classes/com/scwang" "$target/classes/com/scwang"
        fi
        for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'; done
        # Debian's aapt reads only the <item type="id"> form of an id
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}

# The Kotlin compiler takes whole source folders; the pom's <excludes> (maven-compiler-plugin) name the files kept
# out of the build. target/kotlin-src mirrors src/main/java without them, and both compilers read the mirror.
mirror="$target/kotlin-src"
rm -rf "$mirror"
excluded=$(sed -n 's|.*<exclude>\(.*\)</exclude>.*|\1|p' pom.xml)
(cd src/main/java && find . \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
    if ! grep -qxF "$f" <<< "$excluded"; then
        mkdir -p "$mirror/$(dirname "$f")"
        ln -s "$PWD/src/main/java/$f" "$mirror/$f"
    fi
done
