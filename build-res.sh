#!/bin/bash
# Unpacks every AAR's classes into target/classes and compiles the app's and the AARs' resources
# with Debian's aapt into R (target/generated-sources/r) and the resource APK that Robolectric loads.
set -e
cd target
mkdir -p classes
res=(-S ../src/main/res)
seen=" "
for aar in $(ls aar/*.aar | sort -r); do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    sum=$(md5sum < "$dir/R.txt")
    case "$seen" in *" $sum "*) ;; *) seen="$seen$sum "; res+=(-S "$dir/res") ;; esac
  fi
done
rm -rf generated-sources/r && mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages com.ramotion.circlemenu:com.google.android.material:android.support.compat:android.support.coordinatorlayout:android.support.v7.appcompat:androidx.transition:androidx.recyclerview:androidx.core:androidx.coordinatorlayout:androidx.cardview:androidx.appcompat
