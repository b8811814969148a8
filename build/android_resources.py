#!/usr/bin/env python3
"""Links the app's resources with those of every AAR (Debian's aapt), writes the R classes and the
resource apk that Robolectric reads, and puts each AAR's classes.jar on the class path (target/classes).

aapt 1 rejects three things in newer AARs; each is rewritten in the copied res:
<id name="x"/> in values, <attr format=".." name="android:.."> in styleables, and @id/x before its @+id/x.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.path.join(base, "target")
aars = os.path.join(target, "aars")
work = os.path.join(target, "aar-unpacked")
gen = os.path.join(target, "generated-sources", "r")
classes = os.path.join(target, "classes")
framework = "/usr/share/android-framework-res/framework-res.apk"
package = "com.milelia.voice.speech.easymemo"

shutil.rmtree(work, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(aars, "*.aar"))):
    out = os.path.join(work, os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jars = [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar"))
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes)
    res = os.path.join(out, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'(<attr) format="[^"]*" (name="android:[^"]+")', r'\1 \2', fixed)
        fixed = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', fixed)
        if fixed != text:
            open(path, "w", encoding="utf-8").write(fixed)
    for path in glob.glob(os.path.join(res, "layout*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        fixed = text.replace('"@id/', '"@+id/')
        if fixed != text:
            open(path, "w", encoding="utf-8").write(fixed)
    res_dirs.append(res)

# Debian's framework-res predates the "microphone" service type: aapt links a copy without it,
# Robolectric reads the manifest itself.
manifest = os.path.join(target, "AndroidManifest.xml")
with open(os.path.join(base, "src", "main", "AndroidManifest.xml"), encoding="utf-8") as f:
    text = f.read().replace('android:foregroundServiceType="microphone"', "")
with open(manifest, "w", encoding="utf-8") as f:
    f.write(text)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
       "-I", framework, "-J", gen, "-F", os.path.join(target, "resources.ap_"),
       "-S", os.path.join(base, "src", "main", "res")]
for res in res_dirs:
    cmd += ["-S", res]
if packages:
    cmd += ["--extra-packages", ":".join(sorted(set(packages) - {package}))]
if os.path.isdir(os.path.join(base, "src", "main", "assets")):
    cmd += ["-A", os.path.join(base, "src", "main", "assets")]
subprocess.run(cmd, check=True)

config = os.path.join(classes, "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
    f.write("android_merged_manifest=%s\n" % os.path.join(base, "src", "main", "AndroidManifest.xml"))
    f.write("android_custom_package=%s\n" % package)
