#!/usr/bin/env bash
# Called by Maven before compile: puts the classes of the support library's AARs into
# target/classes, makes com.mpata.main.R (and the AARs' R classes) with Debian's aapt, and writes
# the resource apk, assets included, that Robolectric loads. Also unpacks androidx.test:monitor
# for the test class path.
set -euo pipefail
cd "$(dirname "$0")"
t=target
res=(-S src/main/res)
pkgs=()
mkdir -p $t/classes $t/generated-sources/r $t/aapt
for aar in $t/aars/*.aar; do
	d=$t/aar/$(basename "$aar" .aar)
	rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
	for j in "$d"/classes.jar "$d"/libs/*.jar; do
		if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
	done
	if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
	pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	-J $t/generated-sources/r -F $t/aapt/resources.ap_ --extra-packages "$extra"
for aar in $t/test-aars/*monitor*.aar; do
	unzip -p "$aar" classes.jar > $t/monitor-classes.jar
done
