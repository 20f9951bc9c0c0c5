#!/usr/bin/env python3
"""Rewrites the unpacked libraries' res/ (copies under target/ only) so that Debian's aapt v1 (framework API 29) takes it.

Usage: sanitize-res.py AARS_DIR FRAMEWORK_RES_APK
Rules (each counted and printed):
  dir-v30+   drop res folders qualified -v30 and above
  macro      expand @macro/x to its value, drop the <macro> elements
  id-tag     <id name=x/> -> <item type="id" name="x"/>
  fraction   <dimen>30%</dimen> -> <item type="dimen" format="fraction">
  attr-fmt   drop format= on <attr name="android:..."> that the framework has
  attr-new   <attr name="android:X"/> in a styleable, X unknown to the framework -> local attr android_X
  xml-lstar  android:lStar= -> app:lStar= in XML files
  xml-new    other android attributes unknown to the framework dropped from XML files
  item-new   style items naming an unknown android attr or resource dropped
  fwd-id     @id/ -> @+id/ outside values
"""
import collections, os, re, shutil, subprocess, sys

count = collections.Counter()


def framework_names(apk):
    out = subprocess.run(['aapt', 'dump', 'resources', apk], capture_output=True, text=True).stdout
    names = set()
    for m in re.finditer(r'spec resource 0x[0-9a-f]+ android:(\w+)/(\S+): flags=0x40000000', out):
        names.add((m.group(1), m.group(2)))
    return names


def main(root, apk):
    known = framework_names(apk)
    attrs = {n for t, n in known if t == 'attr'}

    def known_ref(m):
        kind, name = m.group(1), m.group(2)
        return (kind, name) in known

    ref = re.compile(r'[@?]android:(?:(\w+)/)?(\w+)')

    def bad_refs(text):
        for m in ref.finditer(text):
            kind = m.group(1) or 'attr'
            if (kind, m.group(2)) not in known:
                return True
        return False

    for lib in sorted(os.listdir(root)):
        res = os.path.join(root, lib, 'res')
        if not os.path.isdir(res):
            continue
        for d in sorted(os.listdir(res)):
            m = re.search(r'-v(\d+)(?:-|$)', d)
            if m and int(m.group(1)) >= 30:
                shutil.rmtree(os.path.join(res, d))
                count['dir-v30+'] += 1
        files = []
        for d in sorted(os.listdir(res)):
            for f in sorted(os.listdir(os.path.join(res, d))):
                if f.endswith('.xml'):
                    files.append((d, os.path.join(res, d, f)))
        macros = {}
        for d, path in files:
            if d.startswith('values'):
                for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(path, encoding='utf-8').read(), re.S):
                    macros[m.group(1)] = m.group(2).strip()
        new_attrs = {}
        for d, path in files:
            text = open(path, encoding='utf-8').read()
            orig = text

            def expand(m):
                count['macro'] += 1
                return macros[m.group(1)]
            for _ in range(5):
                text = re.sub(r'@macro/([\w.]+)', lambda m: expand(m) if m.group(1) in macros else m.group(0), text)
            if d.startswith('values'):
                text, n = re.subn(r'\s*<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
                text, n = re.subn(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                count['id-tag'] += n
                text, n = re.subn(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                count['id-tag'] += n
                text, n = re.subn(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                count['fraction'] += n

                def attr_tag(m):
                    rest = m.group(1)
                    nm = re.search(r'\bname="android:(\w+)"', rest)
                    if not nm:
                        return m.group(0)
                    name = nm.group(1)
                    if name in attrs:
                        if 'format=' in rest:
                            count['attr-fmt'] += 1
                            rest = re.sub(r'\s*format="[^"]*"', '', rest)
                        return '<attr' + rest + '>'
                    fmt = re.search(r'format="([^"]*)"', rest)
                    new_attrs[name] = fmt.group(1) if fmt else ('float' if name == 'lStar' else 'reference')
                    count['attr-new'] += 1
                    rest = re.sub(r'\s*format="[^"]*"', '', rest).replace('android:' + name, 'android_' + name)
                    return '<attr' + rest + '>'
                text = re.sub(r'<attr\b([^>]*)>', attr_tag, text)

                def item(m):
                    whole, name, value = m.group(0), m.group(1), m.group(2)
                    if (name.startswith('android:') and name[8:] not in attrs) or bad_refs(value):
                        count['item-new'] += 1
                        return ''
                    return whole
                text = re.sub(r'\s*<item name="([^"]+)"[^>]*(?<!/)>(.*?)</item>', item, text, flags=re.S)
            else:
                if 'android:lStar=' in text:
                    if 'xmlns:app=' not in text:
                        text = re.sub(r'(<\w[\w.]*)', r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
                    text, n = re.subn(r'android:lStar=', 'app:lStar=', text)
                    count['xml-lstar'] += n

                def attr(m):
                    if m.group(1) in attrs and not bad_refs(m.group(2)):
                        return m.group(0)
                    count['xml-new'] += 1
                    return ''
                text = re.sub(r'\s+android:(\w+)="([^"]*)"', attr, text)
                text, n = re.subn(r'@id/', '@+id/', text)
                count['fwd-id'] += n
            if text != orig:
                open(path, 'w', encoding='utf-8').write(text)
        if new_attrs:
            os.makedirs(os.path.join(res, 'values'), exist_ok=True)
            with open(os.path.join(res, 'values', 'sanitize_attrs.xml'), 'w', encoding='utf-8') as f:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
                for name, fmt in sorted(new_attrs.items()):
                    f.write('  <attr name="android_%s" format="%s"/>\n' % (name, fmt))
                f.write('</resources>\n')
    print('sanitize-res: ' + ', '.join('%s=%d' % kv for kv in sorted(count.items())))


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
