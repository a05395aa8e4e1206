"""Compiles the app's resources with Debian's aapt (v1) and writes what the build and Robolectric need:
R classes for the app's packages and for each library, resources.ap_, and test_config.properties.

aapt v1 cannot read parts of newer library resources, so each library's res/ is rewritten first (cached):
<id>, <macro>, % dimens, API 30+ folders and attributes, re-declared android: attr formats."""
import os, re, shutil, subprocess, sys

main, aars, target = sys.argv[1:4]
APP_PACKAGE = 'com.seltarix.seltarix'
# The program's module R classes: each sees all of the app's resources.
MODULE_PACKAGES = ['com.lorvotix.seltarix.main', 'com.lorvotix.seltarix.core', 'com.lorvotix.seltarix.authorization']
# The older version's R classes (compiled, joined nowhere): they see all of the app's resources too.
OLD_PACKAGES = ['com.lorvotix.seltarix', 'team.magora.android']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
NEW_ATTRS = ['lStar']  # android: attributes newer than framework-res (API 29)

def rewrite_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = re.sub(r'<attr format="[^"]+" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]+"', r'<attr name="\1"', text)
    for a in NEW_ATTRS:
        text = text.replace(f'<attr name="android:{a}"/>', f'<attr name="android_{a}" format="float"/>')
        text = re.sub(rf'<item name="android:{a}">[^<]*</item>', '', text)
    return text

def rewrite_file(text, macros):
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    for a in NEW_ATTRS:
        text = re.sub(rf'\s+android:{a}="[^"]*"', '', text)
    return text

def prepare_library(src, dest):
    macros = {}
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(os.path.join(root, f), encoding='utf-8').read(), re.S):
                    macros[m.group(1)] = m.group(2).strip()
    for d in os.listdir(src):
        v = re.search(r'-v(\d+)$', d)
        if v and int(v.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dest, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            s, t = os.path.join(src, d, f), os.path.join(dest, d, f)
            if not f.endswith('.xml'):
                shutil.copy(s, t)
                continue
            text = open(s, encoding='utf-8').read()
            if d.startswith('values'):
                text = rewrite_values(text, macros)
            else:
                text = re.sub(r'@id/', '@+id/', text)
            open(t, 'w', encoding='utf-8').write(rewrite_file(text, macros))

libs = []  # (package, res dir, R.txt)
for name in sorted(os.listdir(aars)):
    d = os.path.join(aars, name)
    res, rtxt = os.path.join(d, 'res'), os.path.join(d, 'R.txt')
    manifest = open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    prepared = None
    if os.path.isdir(res) and os.listdir(res):
        prepared = os.path.join(target, 'lib-res', name)
        stamp = prepared + '.done'
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(os.path.join(d, '.unpacked')):
            shutil.rmtree(prepared, ignore_errors=True)
            prepare_library(res, prepared)
            open(stamp, 'w').close()
    libs.append((package, prepared, rtxt if os.path.exists(rtxt) else None))

gen_r = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(gen_r, ignore_errors=True)
os.makedirs(gen_r)
symbols = os.path.join(target, 'symbols')
os.makedirs(symbols, exist_ok=True)
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--min-sdk-version', '24',
       '-M', os.path.join(main, 'AndroidManifest.xml'), '-I', FRAMEWORK, '-J', gen_r, '-F', apk,
       '--output-text-symbols', symbols, '--extra-packages', ':'.join(MODULE_PACKAGES + OLD_PACKAGES)]
cmd += ['-S', os.path.join(main, 'res')]
if os.path.isdir(os.path.join(main, 'assets')):
    cmd += ['-A', os.path.join(main, 'assets')]
for _, res, _ in libs:
    if res:
        cmd += ['-S', res]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.stderr.write(r.stderr[-20000:])
    sys.exit(r.returncode)

# Library R classes: each library's own symbols, with the ids of the merged table.
table = {}
for line in open(os.path.join(symbols, 'R.txt')):
    kind, type_, name, value = line.rstrip('\n').split(' ', 3)
    table[(type_, name)] = (kind, value)
done = {APP_PACKAGE, *MODULE_PACKAGES, *OLD_PACKAGES}
for package, _, rtxt in libs:
    if not rtxt or package in done:
        continue
    done.add(package)
    types = {}
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in table:
            types.setdefault(parts[1], []).append(parts[2])
    out = [f'package {package};', '', 'public final class R {']
    for type_, names in sorted(types.items()):
        out.append(f'  public static final class {type_} {{')
        for n in names:
            kind, value = table[(type_, n)]
            out.append(f'    public static final {kind} {n} = {value};' if kind == 'int'
                       else f'    public static final int[] {n} = {value};')
        out.append('  }')
    out.append('}')
    path = os.path.join(gen_r, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(out) + '\n')

config = os.path.join(target, 'test-config', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
open(os.path.join(config, 'test_config.properties'), 'w').write(
    f'android_merged_manifest={os.path.abspath(os.path.join(main, "AndroidManifest.xml"))}\n'
    f'android_resource_apk={os.path.abspath(apk)}\n'
    f'android_custom_package={APP_PACKAGE}\n')
