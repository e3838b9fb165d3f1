#!/usr/bin/env bash
# Does the Android build steps that Maven has no plugin for here (run by exec-maven-plugin at generate-sources):
# AAR classes onto the class path, the compile set, R.java and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

# 1. Each AAR (copied by maven-dependency-plugin) unpacked to target/aars/<artifact>; its classes.jar and libs/*.jar into target/classes.
for a in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$a" .aar)/
  [ -f "$d.unzipped" ] && continue
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  touch "$d.unzipped"
done

# 2. What Debian's aapt 10 reads differently: an android: attribute given a format again inside a styleable
#    (constraintlayout), and the <id> tag (lifecycle 2.3) that it knows only as <item type="id">.
for f in $T/aars/*/res/values/values.xml; do
  sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g; s#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' "$f"
done

# 3. The compile set: src/main/java less the paths that excluded-sources.txt lists (one a line, then its reason).
rm -rf $T/src-main && cp -r src/main/java $T/src-main
awk '!/^[[:space:]]*(#|$)/ {print $1}' excluded-sources.txt | while read -r p; do rm -f "$T/src-main/${p#src/main/java/}"; done

# 4. R.java for the app and for every package whose R the code or an AAR reads, and the resource apk.
packages="de.melverel.diagnostics:de.melverel.diagnostics.ui:androidx.databinding.library:de.melverel.library.feedback"
res_args=(-S src/main/res)
for d in $T/aars/*/; do
  [ -d "$d/res" ] || continue
  res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages="$packages:$p"
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I $FRAMEWORK --extra-packages "$packages" -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=de.melverel.myhandycheck
PROPS
