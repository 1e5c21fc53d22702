#!/usr/bin/env python3
"""Runs in the Maven build (exec-maven-plugin, generate-sources) after
maven-dependency-plugin has copied every AAR into target/aars/.
  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, so javac,
     kotlinc and surefire see them (Maven puts no .aar on a class path);
  2. copies the AAR res/ folders, rewrites the few aapt2-only constructs aapt v1 rejects;
  3. runs aapt v1 against API 29 framework-res -> target/aapt/resources.ap_ and R.java
     for the app package + every library package (target/generated-sources/aapt);
     (the app's and recyclerview's R.java are committed in src/main/java and not generated);
  4. writes com/android/tools/test_config.properties for Robolectric's binary resources.
usage: android_res.py BASEDIR APP_PACKAGE"""
import os, re, sys, shutil, zipfile, subprocess
base, app_pkg = sys.argv[1], sys.argv[2]
tgt = os.path.join(base, 'target')
aars, work = os.path.join(tgt, 'aars'), os.path.join(tgt, 'aapt')
unp = os.path.join(work, 'unpacked')
classes, gen = os.path.join(tgt, 'classes'), os.path.join(tgt, 'generated-sources', 'aapt')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
for d in (work, gen): shutil.rmtree(d, ignore_errors=True)
os.makedirs(classes, exist_ok=True); os.makedirs(gen)

res_dirs, pkgs, ids = [], [], set()
for f in sorted(os.listdir(aars)):
    if not f.endswith('.aar'): continue
    name = f[:-4]; d = os.path.join(unp, name)
    with zipfile.ZipFile(os.path.join(aars, f)) as z:
        z.extractall(d, [n for n in z.namelist() if n in ('classes.jar', 'AndroidManifest.xml', 'R.txt')
                         or n.startswith('res/') or (n.startswith('libs/') and n.endswith('.jar'))])
    jars = [os.path.join(d, 'classes.jar')] if os.path.exists(os.path.join(d, 'classes.jar')) else []
    if os.path.isdir(os.path.join(d, 'libs')):
        jars += [os.path.join(d, 'libs', j) for j in os.listdir(os.path.join(d, 'libs')) if j.endswith('.jar')]
    for j in jars:
        with zipfile.ZipFile(j) as z:
            for n in z.namelist():
                if n.endswith('/') or n.upper() in ('META-INF/MANIFEST.MF',) or n.startswith('META-INF/versions/'): continue
                z.extract(n, classes)
    man = os.path.join(d, 'AndroidManifest.xml')
    pkg = re.search(r'package="([^"]+)"', open(man, encoding='utf8').read()).group(1)
    rtxt = os.path.join(d, 'R.txt')
    has_syms = os.path.exists(rtxt) and open(rtxt).read().strip() != ''
    src_res = os.path.join(d, 'res')
    if os.path.isdir(src_res) and os.listdir(src_res):
        dst = os.path.join(work, 'res', name)
        shutil.copytree(src_res, dst)
        # --- aapt v1 compatibility rewrites ---
        for q in os.listdir(dst):  # API>29 qualifiers name framework resources framework-res 29 lacks
            m = re.search(r'-v(\d+)$', q)
            if m and int(m.group(1)) > 29: shutil.rmtree(os.path.join(dst, q))
        for root, _, files in os.walk(dst):
            for f in files:
                if not f.endswith('.xml'): continue
                p = os.path.join(root, f); s = open(p, encoding='utf8').read(); o = s
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', s))
                if os.path.basename(root).startswith('values'):
                    s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                    s = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', s)
                    s = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', s)
                    s = re.sub(r'<dimen\s+name="([^"]+)">\s*([-0-9.]+%p?)\s*</dimen>',
                               r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
                if s != o: open(p, 'w', encoding='utf8').write(s)
        res_dirs.append(dst)
    if has_syms and pkg != app_pkg and pkg not in pkgs: pkgs.append(pkg)
# aapt v1 has no forward @id references: pre-declare every @+id of the libraries
idres = os.path.join(work, 'ids', 'values'); os.makedirs(idres)
open(os.path.join(idres, 'ids.xml'), 'w').write(
    '<resources>' + ''.join(f'<item type="id" name="{i}"/>' for i in sorted(ids)) + '</resources>\n')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
       '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
       '-S', os.path.join(base, 'src/main/res'), '-S', os.path.join(work, 'ids')]
for r in res_dirs: cmd += ['-S', r]
cmd += ['--extra-packages', ':'.join(pkgs), '-I', FRAMEWORK,
        '-F', os.path.join(work, 'resources.ap_'), '-J', gen]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.stderr.write(r.stdout + r.stderr); sys.exit('aapt failed: ' + ' '.join(cmd))
for own in (app_pkg, 'androidx.recyclerview'):  # the committed R classes stay, pinned by res/values/public.xml
    os.remove(os.path.join(gen, *own.split('.'), 'R.java'))
cfg = os.path.join(tgt, 'test-classes', 'com', 'android', 'tools'); os.makedirs(cfg, exist_ok=True)
open(os.path.join(cfg, 'test_config.properties'), 'w').write(
    f"android_resource_apk={os.path.join(work, 'resources.ap_')}\n"
    f"android_merged_manifest={os.path.join(base, 'src/main/AndroidManifest.xml')}\n"
    f"android_custom_package={app_pkg}\n")
print(f'aapt: {len(res_dirs)} AAR res dirs, {len(pkgs)} extra packages -> {work}/resources.ap_')
