#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path) and links all resources with aapt,
# generating R for the app and for every package whose resources are linked.
set -e
framework="$1"
out=target
packages="cn.sylarel.lib.base:cn.sylarel.merchants.lib.share"
res_args=()
mkdir -p $out/classes $out/generated-sources/r $out/aar-x
for aar in $out/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar-x/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -d $out/classes -x 'META-INF/*' || [ $? -eq 1 ]; }
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" -J $out/generated-sources/r -F $out/resources.ap_ --extra-packages "$packages"
