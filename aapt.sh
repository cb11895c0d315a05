#!/bin/bash
# Builds the app's resources with Debian's aapt 1 (run by Maven in generate-sources, after it has
# listed the AAR files in target/aars.txt): unpacks each AAR, puts each AAR's classes on the class path, mends in unpacked copies
# the three forms aapt 1 refuses, and generates R (for the app and every library package) and the
# resource package that Robolectric loads.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/res $T/generated-sources/r
mkdir -p $T/aars $T/res/ids/values $T/generated-sources/r $T/classes $T/test-classes
packages=
libres=()
for aar in $(tr ':' ' ' < $T/aars.txt); do
    name=$(basename "$aar" .aar)
    d=$T/aars/$name
    [ -d "$d" ] || unzip -qo "$aar" -d "$d"
    dest=$T/classes
    # The test-only AARs go to the test class path.
    [[ "$name" = monitor-* || "$name" = espresso-* ]] && dest=$T/test-classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $dest
    packages="${packages:+$packages:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    if [ -d "$d/res" ]; then
        cp -r "$d/res" $T/res/$name
        libres+=(-S $T/res/$name)
    fi
done
# 1. <id name="x"/> is aapt 2's form. 2. Attributes of the android: namespace take no format.
find $T/res -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
    -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' {} +
# 3. Layouts refer to @id/x before any @+id/x declares it: declare every such id once.
{
    echo '<resources>'
    grep -rhoE '@id/[A-Za-z0-9_]+' $T/res src/main/res --include='*.xml' | sort -u | sed 's|@id/\(.*\)|<item type="id" name="\1"/>|'
    echo '</resources>'
} > $T/res/ids/values/ids.xml
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${libres[@]}" -S $T/res/ids "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$packages"
# Helpers compile against this list.
echo "$(cat $T/classpath.txt):$PWD/$T/classes" > $T/classpath.txt
