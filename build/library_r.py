"""Writes R.java for each AAR package from the app's R, keeping the fields that the AAR's R.txt lists."""
import os
import re
import sys

app_r, aar_dir, out_dir = sys.argv[1:4]
text = open(app_r).read()
fields = {}
for cls in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', text, re.S):
    for f in re.finditer(r'public static final (int(?:\[\])?) (\w+)\s*=\s*(.*?);', cls.group(2), re.S):
        fields[(cls.group(1), f.group(2))] = (f.group(1), f.group(3))
wanted = {}
for name in sorted(os.listdir(aar_dir)):
    d = os.path.join(aar_dir, name)
    manifest, rtxt = os.path.join(d, 'AndroidManifest.xml'), os.path.join(d, 'R.txt')
    if not (os.path.exists(manifest) and os.path.exists(rtxt)):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    if package == 'cn.zalmevex.ocr.scanner':
        continue
    keys = wanted.setdefault(package, set())
    for line in open(rtxt):
        parts = line.split()
        if len(parts) >= 3:
            keys.add((parts[1], parts[2]))
for package, keys in wanted.items():
    by_type = {}
    for key in sorted(keys):
        if key in fields:
            by_type.setdefault(key[0], []).append((key[1],) + fields[key])
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind, items in sorted(by_type.items()):
        lines.append('    public static final class %s {' % kind)
        lines += ['        public static final %s %s = %s;' % (t, n, v) for n, t, v in items]
        lines.append('    }')
    lines.append('}')
    path = os.path.join(out_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(lines) + '\n')
