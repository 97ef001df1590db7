#!/bin/sh
# Unpacks the support library's AARs onto the class path and builds R and the resource package.
set -e
T=target; mkdir -p $T/aar $T/classes $T/generated-sources/r
S=""; P=""
for a in $T/aars/*.aar; do
	d=$T/aar/$(basename $a .aar); rm -rf $d; unzip -qo $a -d $d
	[ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $T/classes
	if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
		S="$S -S $d/res"
		P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
	-I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} \
	-J $T/generated-sources/r -F $T/app.apk
