"""Unpacks each AAR of target/aar-files into target/aars/<name>/ (res, R.txt, manifest) and merges its
classes.jar and libs/*.jar into target/classes, so that the app's class paths see them."""
import io, os, sys, zipfile

target = sys.argv[1]
classes = os.path.join(target, 'classes')
for name in sorted(os.listdir(os.path.join(target, 'aar-files'))):
    if not name.endswith('.aar'):
        continue
    dest = os.path.join(target, 'aars', name[:-4])
    aar = os.path.join(target, 'aar-files', name)
    stamp = os.path.join(dest, '.unpacked')
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
        continue
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
        for inner in z.namelist():
            if inner == 'classes.jar' or (inner.startswith('libs/') and inner.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(z.read(inner))) as jar:
                    for entry in jar.namelist():
                        if entry.endswith('/') or entry == 'META-INF/MANIFEST.MF':
                            continue
                        out = os.path.join(classes, entry)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, 'wb') as f:
                            f.write(jar.read(entry))
    open(stamp, 'w').close()
