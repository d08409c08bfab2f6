#!/usr/bin/env bash
# Generate step of the Maven build (pom.xml runs it in generate-sources, after the AARs are copied
# into target/aar-files): unpacks them, puts each AAR's classes where javac and surefire see them and links the app's
# and the AARs' resources with Debian's aapt, which writes R for every package and the resources apk
# that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r $T/aar-res

packages=()
resdirs=()
for file in $T/aar-files/*.aar; do
    name=$(basename "$file" .aar)
    aar=$T/aars/$name
    [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
    # androidx.test's AARs come with Robolectric, for the tests only.
    case $name in monitor|espresso-idling-resource) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$dest"
    [ $dest = $T/test-classes ] && continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    if [ -d "$aar/res" ]; then
        # aapt reads older resource syntax: rewrite a copy of each library's resources.
        rm -rf "$T/aar-res/$name" && cp -r "$aar/res" "$T/aar-res/$name"
        find "$T/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
        resdirs+=(-S "$T/aar-res/$name")
    fi
done

# Every @id/name that the libraries' files use, declared once.
mkdir -p $T/aar-ids/values
{
    echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    grep -rhoE '@id/[A-Za-z0-9_]+' $T/aar-res | sort -u | sed -E 's#@id/(.*)#<item type="id" name="\1"/>#'
    echo '</resources>'
} > $T/aar-ids/values/ids.xml

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -S $T/aar-ids \
    --auto-add-overlay --extra-packages "$extra" -I $FRAMEWORK -A src/main/assets \
    -J $T/generated-sources/r -F $T/resources.ap_
