#!/bin/bash
# Called by Maven (pom.xml) before compiling: puts the classes of the AARs that Maven copied into
# target/aar (target/aar-test for the tests) on the class path, links the app's resources with theirs
# by Debian's aapt into target/resources.ap_ and R classes, and tells Robolectric where they are.
set -e
t=$PWD/target
rm -rf "$t/aar-x"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() packages=()
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
    x=$t/aar-x/$(basename "$aar" .aar)
    mkdir -p "$x" && unzip -qo "$aar" -d "$x"
    classes=$t/classes
    [[ $aar == */aar-test/* ]] && classes=$t/test-classes
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$classes"
    if [ -d "$x/res" ]; then
        # aapt v1 does not read the <id name=…/> shorthand
        grep -rl '<id name=' "$x/res" | xargs -r sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g'
        res+=(-S "$x/res")
        packages+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.norletra.khmertv.tvkhmeronline
PROPERTIES
