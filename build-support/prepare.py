#!/usr/bin/env python3
"""Android build steps that plain Maven lacks (see README.md, "How it is built").

  prepare.py sources                 (generate-sources)
      unpacks the AARs that maven-dependency-plugin copied to target/aar (classes into
      target/classes, res into target/res with aapt 1's fixes), runs Debian's aapt for the app's R
      and target/resources.ap_, writes one R class a library package from its R.txt with the app's
      ids, compiles the R classes into target/classes, and copies src/main/java to
      target/kapt-src, the kept processor outputs apart to target/kapt-kept.
  prepare.py after-kapt               (generate-resources)
      moves the kept processor outputs into target/kapt-src and drops kapt's own versions of them.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

TARGET = 'target'
CLASSES = os.path.join(TARGET, 'classes')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.evneto.mobile'
# Packages whose R.java the project keeps with fixed numbers.
KEPT_R = {'androidx.lifecycle.ktx', 'androidx.lifecycle.process', 'androidx.lifecycle.service',
          'androidx.lifecycle.viewmodel.ktx', 'androidx.savedstate.ktx', 'com.google.android.gms.maps'}
PROCESSOR_OUTPUT = re.compile(r'(_Factory|_MembersInjector|_GeneratedInjector|_HiltModules.*|_HiltModule|'
                              r'_AssistedFactory.*|_HiltComponents|_ComponentTreeDeps|_Impl)\.java$|'
                              r'(^|/)(Hilt_|Dagger)[^/]*\.java$')
KAPT_OUT = os.path.join(TARGET, 'generated-sources', 'kapt', 'compile')
# aapt 1 knows API 29: this framework attribute stands in for android:lStar (core's colour lists).
LSTAR_STANDIN = 'android:alpha'


def unpack_aars():
    """Each AAR once: its files to target/aar-x/NAME, its classes into target/classes."""
    os.makedirs(CLASSES, exist_ok=True)
    stamp = os.path.join(CLASSES, '.aars')
    done = set(open(stamp).read().split()) if os.path.exists(stamp) else set()
    dirs = []
    for sub in sorted(os.listdir(os.path.join(TARGET, 'aar'))):
        for f in os.listdir(os.path.join(TARGET, 'aar', sub)):
            if not f.endswith('.aar'):
                continue
            name = f[:-4]
            out = os.path.join(TARGET, 'aar-x', name)
            dirs.append(out)
            if name in done:
                continue
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(TARGET, 'aar', sub, f)) as z:
                z.extractall(out)
            jars = [os.path.join(out, 'classes.jar')]
            if os.path.isdir(os.path.join(out, 'libs')):
                jars += [os.path.join(out, 'libs', j) for j in os.listdir(os.path.join(out, 'libs'))]
            for jar in jars:
                if not os.path.exists(jar):
                    continue
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith('/') or entry in ('META-INF/MANIFEST.MF', 'module-info.class') \
                                or entry.endswith('/module-info.class'):
                            continue
                        dest = os.path.join(CLASSES, entry)
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        with open(dest, 'wb') as w:
                            w.write(z.read(entry))
            done.add(name)
    with open(stamp, 'w') as w:
        w.write('\n'.join(sorted(done)))
    return dirs


def fixed_res(aar_dirs):
    """Copies of the AARs' res that aapt 1 accepts; returns their folders."""
    macros = {}
    for d in aar_dirs:
        for root, _, files in os.walk(os.path.join(d, 'res')):
            for f in files:
                if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', read(os.path.join(root, f))):
                        macros[m.group(1)] = m.group(2).strip()
    out_dirs = []
    for d in aar_dirs:
        src = os.path.join(d, 'res')
        if not os.path.isdir(src) or not os.listdir(src):
            continue
        dst = os.path.join(TARGET, 'res', os.path.basename(d))
        out_dirs.append(dst)
        if os.path.isdir(dst):
            continue
        for folder in os.listdir(src):
            api = re.search(r'-v(\d+)$', folder)
            if api and int(api.group(1)) > 29:
                continue
            os.makedirs(os.path.join(dst, folder))
            for f in os.listdir(os.path.join(src, folder)):
                path = os.path.join(src, folder, f)
                if not f.endswith('.xml'):
                    shutil.copy(path, os.path.join(dst, folder, f))
                    continue
                text = read(path)
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
                if folder.startswith('values'):
                    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                    text = re.sub(r'<attr (format="[^"]*" )?name="(android:[^"]+)"( format="[^"]*")?',
                                  r'<attr name="\2"', text)
                    text = text.replace('<attr name="android:lStar"', '<attr name="%s"' % LSTAR_STANDIN)
                else:
                    text = re.sub(r'"@id/', '"@+id/', text)
                    text = re.sub(r'\s(android|app):lStar="[^"]*"', '', text)
                with open(os.path.join(dst, folder, f), 'w', encoding='utf-8') as w:
                    w.write(text)
    return out_dirs


def read(path):
    with open(path, encoding='utf-8') as f:
        return f.read()


def symbols(path):
    """R.txt lines as {(type, name): (java type, value)} in file order."""
    table = {}
    for line in read(path).splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_r(package, entries, app, out_dir):
    by_type = {}
    for (kind, name), (jtype, _) in entries.items():
        value = app.get((kind, name), (jtype, '{ }' if jtype == 'int[]' else '0'))[1]
        if (kind, name) == ('styleable', 'ColorStateListItem_android_lStar'):
            value = app[('styleable', 'ColorStateListItem_' + LSTAR_STANDIN.replace(':', '_'))][1]
        by_type.setdefault(kind, []).append('    public static %s %s = %s;' % (jtype, name, value))
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind in sorted(by_type):
        lines += ['  public static final class %s {' % kind] + by_type[kind] + ['  }']
    lines.append('}')
    path = os.path.join(out_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as w:
        w.write('\n'.join(lines) + '\n')
    return path


def resources(aar_dirs):
    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    sym_dir = os.path.join(TARGET, 'r-symbols')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(sym_dir, exist_ok=True)
    os.makedirs(r_dir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-S', 'src/main/res']
    for d in fixed_res(aar_dirs):
        cmd += ['-S', d]
    cmd += ['-I', FRAMEWORK, '-J', r_dir, '--output-text-symbols', sym_dir,
            '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    app = symbols(os.path.join(sym_dir, 'R.txt'))
    per_package = {}
    for d in aar_dirs:
        r_txt = os.path.join(d, 'R.txt')
        manifest = os.path.join(d, 'AndroidManifest.xml')
        if not os.path.exists(r_txt) or not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', read(manifest)).group(1)
        if package in KEPT_R or package == APP_PACKAGE:
            continue
        per_package.setdefault(package, {}).update(symbols(r_txt))
    sources = [os.path.join(r_dir, *APP_PACKAGE.split('.'), 'R.java')]
    sources += [write_r(p, e, app, r_dir) for p, e in sorted(per_package.items())]
    digest = hashlib.sha1(b''.join(open(s, 'rb').read() for s in sources)).hexdigest()
    stamp = os.path.join(CLASSES, '.r-classes')
    if os.path.exists(stamp) and read(stamp) == digest \
            and os.path.exists(os.path.join(CLASSES, *APP_PACKAGE.split('.'), 'R.class')):
        return
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', CLASSES] + sources, check=True)
    with open(stamp, 'w') as w:
        w.write(digest)


def copy_sources():
    """target/kapt-src: what is built now, less the kept processor outputs (they follow kapt)."""
    for d in ('kapt-src', 'kapt-kept', 'kapt-output', os.path.join('generated-sources', 'kapt')):
        shutil.rmtree(os.path.join(TARGET, d), ignore_errors=True)
    shutil.rmtree(os.path.join(CLASSES, 'com', 'evneto'), ignore_errors=True)
    for root, _, files in os.walk(CLASSES):
        for f in files:
            if f.startswith('_com_evneto_'):
                os.remove(os.path.join(root, f))
    for root, _, files in os.walk('src/main/java'):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), 'src/main/java')
            path = os.path.join(TARGET, 'kapt-kept' if PROCESSOR_OUTPUT.search(rel) else 'kapt-src', rel)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            shutil.copy(os.path.join(root, f), path)


def after_kapt():
    """The kept processor outputs join target/kapt-src and replace what kapt wrote of them."""
    kept = os.path.join(TARGET, 'kapt-kept')
    for root, _, files in os.walk(kept):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), kept)
            if os.path.exists(os.path.join(KAPT_OUT, rel)):
                os.remove(os.path.join(KAPT_OUT, rel))
            os.makedirs(os.path.dirname(os.path.join(TARGET, 'kapt-src', rel)), exist_ok=True)
            shutil.move(os.path.join(root, f), os.path.join(TARGET, 'kapt-src', rel))


def main():
    if sys.argv[1] == 'sources':
        copy_sources()
        resources(unpack_aars())
    else:
        after_kapt()


if __name__ == '__main__':
    main()
