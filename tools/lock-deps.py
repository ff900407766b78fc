#!/usr/bin/env python3
"""Turn tools/deps-seed.xml (the direct dependencies) into android-deps.xml, a flat, fully
pinned parent POM that pom.xml inherits.

Why: Gradle-published POMs (androidx, coil, ...) often name an AAR dependency without
<type>aar</type>, so plain Maven asks for a .jar that does not exist, and androidx uses exact
ranges like [1.7.8] that Maven cannot mediate. So we let Maven only *collect* the graph
(no downloads), then pick, per groupId:artifactId, the highest version (Gradle's rule), decide
jar vs aar from the POM's <packaging>, drop KMP root artifacts (metadata-only jars whose
-android/-jvm sibling carries the classes) and write every artifact explicitly, each with
<exclusions>*:*</exclusions>, so Maven never walks a transitive POM again.
AARs become: (1) an artifactItem of maven-dependency-plugin:unpack (phase initialize), and
(2) a system-scope dependency on target/aars/<g>__<a>/classes.jar.
Run after changing the seed:  python3 tools/lock-deps.py
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SEED = os.path.join(ROOT, 'tools', 'deps-seed.xml')
OUT = os.path.join(ROOT, 'android-deps.xml')  # parent of aars/ and app/
M2 = os.path.expanduser('~/.m2/repository')
# never locked: android-all is declared by hand (scope provided) in pom.xml
SKIP = {('org.robolectric', 'android-all'), ('org.robolectric', 'android-all-instrumented'),
        ('org.jetbrains.kotlin', 'kotlin-stdlib-common')}  # stdlib 2.x holds common; the old jar is metadata only
# forced versions (group or group:artifact) -- keep in step with the seed's BOMs
FORCE = {'org.robolectric:nativeruntime-dist-compat': '1.0.19'}

ALIGN = {'androidx.lifecycle', 'androidx.navigation', 'androidx.work', 'androidx.room',
         'androidx.activity', 'androidx.compose.ui', 'androidx.compose.foundation',
         'androidx.compose.animation', 'androidx.compose.runtime', 'androidx.savedstate',
         'androidx.datastore', 'androidx.hilt', 'androidx.fragment',
         'com.google.dagger', 'io.coil-kt', 'com.squareup.retrofit2', 'androidx.sqlite'}
QUAL = {'alpha': 1, 'a': 1, 'beta': 2, 'b': 2, 'milestone': 3, 'm': 3, 'rc': 4, 'cr': 4,
        'snapshot': 5, '': 6, 'ga': 6, 'final': 6, 'release': 6, 'sp': 7}


def vkey(v):
    out = []
    for tok in re.findall(r'\d+|[A-Za-z]+', v):
        out.append((1, int(tok)) if tok.isdigit() else (0, QUAL.get(tok.lower(), 0)))
    # a release (no qualifier) beats its pre-releases: pad with the release marker
    return out + [(0, 6)]


def mvn(*args):
    r = subprocess.run(['mvn', '-B', '-q'] + list(args), capture_output=True, text=True, cwd=ROOT)
    if r.returncode != 0:
        sys.stderr.write(r.stdout[-4000:] + r.stderr[-2000:])
        sys.exit('mvn failed: ' + ' '.join(args))


def pom_path(g, a, v):
    return os.path.join(M2, g.replace('.', '/'), a, v, f'{a}-{v}.pom')


def fetch_pom(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        subprocess.run(['mvn', '-B', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom',
                        '-Dtransitive=false'], capture_output=True, cwd=os.path.join(ROOT, 'target'))
    return os.path.exists(p)


def served_version(g, a, v):
    """The registry here serves only part of each artifact's versions: if v is not served,
    fall back to the highest served version below it (warned)."""
    if fetch_pom(g, a, v):
        return v
    meta = os.path.join(M2, g.replace('.', '/'), a, 'maven-metadata-central.xml')
    if not os.path.exists(meta):  # only written when Maven resolved a range: ask the registry
        subprocess.run(['curl', '-sfo', meta, '--create-dirs', 'https://repo.maven.apache.org/maven2/'
                        + g.replace('.', '/') + f'/{a}/maven-metadata.xml'])
    vs = re.findall(r'<version>([^<]+)</version>', open(meta).read()) if os.path.exists(meta) else []
    for cand in sorted(vs, key=vkey, reverse=True):
        if vkey(cand) < vkey(v) and fetch_pom(g, a, cand):
            print(f'WARNING {g}:{a}:{v} is not served here, took {cand}', file=sys.stderr)
            return cand
    sys.exit(f'{g}:{a}:{v} is not served and no lower version is')


def packaging(g, a, v):
    p = pom_path(g, a, v)
    txt = open(p, encoding='utf-8', errors='replace').read()
    m = re.search(r'<packaging>\s*([^<\s]+)\s*</packaging>', txt)
    return m.group(1) if m else 'jar'


def bump(lock, g, a, v, capped=None):
    """Raise lock[(g,a)] to v (forced versions win; an unserved v falls back to the highest
    served version below it). True if it changed."""
    v = FORCE.get(f'{g}:{a}', FORCE.get(g, v))
    cur = lock.get((g, a))
    if cur is not None and vkey(v) <= vkey(cur):
        return False
    if capped is not None:
        if (g, a) in capped and vkey(v) >= vkey(capped[(g, a)]):
            return False
        if not fetch_pom(g, a, v):
            capped[(g, a)] = v
            v = served_version(g, a, v)
            if cur is not None and vkey(v) <= vkey(cur):
                return False
    lock[(g, a)] = v
    return True


def align(lock, capped):
    """androidx groups are released in lockstep: give every artifact of an ALIGN group the
    highest version of the group that is served for all of them."""
    changed = False
    groups = {}
    for (g, a), v in lock.items():
        if g in ALIGN:
            groups.setdefault(g, []).append(a)
    for g, arts in groups.items():
        for cand in sorted({lock[(g, a)] for a in arts}, key=vkey, reverse=True):
            if all(vkey(lock[(g, a)]) >= vkey(cand) or fetch_pom(g, a, cand) for a in arts):
                for a in arts:
                    if vkey(lock[(g, a)]) < vkey(cand):
                        lock[(g, a)] = cand
                        changed = True
                break
    return changed


NS = '{http://maven.apache.org/POM/4.0.0}'


def pom_deps(g, a, v):
    """compile/runtime, non-optional dependencies named in the POM (ranges reduced to their
    version; property versions are skipped)."""
    if not fetch_pom(g, a, v):
        return []
    root = ET.parse(pom_path(g, a, v)).getroot()
    deps = root.find(f'{NS}dependencies')
    out = []
    for d in (deps if deps is not None else []):
        get = lambda t: (d.findtext(f'{NS}{t}') or '').strip()
        if get('scope') in ('test', 'provided', 'system', 'import') or get('optional') == 'true':
            continue
        dv = re.sub(r'[\[\]()]', '', get('version')).split(',')[0]
        if not dv or '$' in dv or dv == 'unspecified':
            continue
        out.append((get('groupId'), get('artifactId'), dv))
    return out


def collect(listing):
    """mvn dependency:collect on a copy of the seed. androidx POMs pin siblings with exact
    ranges ([2.8.7]); when two such ranges clash Maven gives up, so on each clash we add a
    dependencyManagement entry (jar and aar type) at the highest version named and retry."""
    eff = os.path.join(ROOT, 'target', 'deps-seed.effective.xml')
    seed = open(SEED).read()
    for _ in range(60):
        open(eff, 'w').write(seed)
        r = subprocess.run(['mvn', '-B', '-f', eff,
                            'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:collect',
                            f'-DoutputFile={listing}'], capture_output=True, text=True, cwd=ROOT)
        if r.returncode == 0:
            return
        m = re.search(r'version conflict among \[(.*?)\] ->', r.stdout)
        if not m:
            sys.stderr.write(r.stdout[-4000:])
            sys.exit('dependency:collect failed')
        ends = [c.split(' -> ')[-1].split(':') for c in m.group(1).split(', ')]
        g, a = ends[0][0], ends[0][1]
        v = max((re.sub(r'[\[\]()]', '', e[3]).split(',')[0] for e in ends), key=vkey)
        print(f'managing {g}:{a} at {v} (range clash)', file=sys.stderr)
        ent = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}</dependency>'
                      for t in ('', '<type>aar</type>'))
        seed = seed.replace('</dependencies></dependencyManagement>', ent + '\n  </dependencies></dependencyManagement>', 1)
    sys.exit('too many range clashes')


def main():
    os.makedirs(os.path.join(ROOT, 'target'), exist_ok=True)
    listing = os.path.join(ROOT, 'target', 'collected.txt')
    collect(listing)
    lock, main_of, capped = {}, {}, {}  # (g,a) -> version ; needed by main code? ; unserved
    for line in open(listing):
        parts = line.strip().split(':')
        if len(parts) < 5 or ' ' in parts[0]:
            continue
        g, a, v, scope = parts[0], parts[1], parts[-2], parts[-1].split()[0]
        if (g, a) in SKIP or v == 'unspecified':
            continue
        bump(lock, g, a, v, capped)
        main_of[(g, a)] = main_of.get((g, a), False) or scope in ('compile', 'runtime', 'provided', 'system')
    # Maven kept the *nearest* version; Gradle (what these POMs were written for) keeps the
    # *highest*. Walk every locked POM until no dependency asks for more than is locked.
    for _ in range(30):
        changed = False
        for (g, a), v in list(lock.items()):
            for dg, da, dv in pom_deps(g, a, v):
                if (dg, da) in SKIP:
                    continue
                if main_of.get((g, a)) and not main_of.get((dg, da)):
                    main_of[(dg, da)] = True
                    changed = True
                main_of.setdefault((dg, da), False)
                if bump(lock, dg, da, dv, capped):
                    changed = True
        changed |= align(lock, capped)
        if not changed:
            break
    aars, jars = [], []
    for (g, a), v in sorted(lock.items()):
        # KMP root publication: metadata-only jar, the classes live in the -android/-jvm sibling
        if (g, a + '-android') in lock or (g, a + '-jvm') in lock:
            continue
        kind = 'aar' if packaging(g, a, v) == 'aar' else 'jar'
        (aars if kind == 'aar' else jars).append((g, a, v, main_of[(g, a)]))

    excl = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    deps, items = [], []
    for g, a, v, m in jars:
        scope = '' if m else '<scope>test</scope>'
        deps.append(f'      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{scope}{excl}</dependency>')
    for g, a, v, m in aars:
        d = f'{g}__{a}'
        deps.append(f'      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><scope>system</scope>'
                    f'<systemPath>${{aars.dir}}/{d}/classes.jar</systemPath>{excl}</dependency>'
                    + ('' if m else ' <!-- test only -->'))
        items.append(f'                <artifactItem><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     f'<type>aar</type><destFileName>{d}.aar</destFileName></artifactItem>')
    xml = f'''<?xml version="1.0" encoding="UTF-8"?>
<!-- GENERATED by tools/lock-deps.py from tools/deps-seed.xml: do not edit by hand.
     {len(jars)} jars, {len(aars)} AARs. Every artifact is pinned and non-transitive. -->
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <parent>
    <groupId>com.solritix</groupId>
    <artifactId>solritix-root</artifactId>
    <version>1</version>
    <relativePath>pom.xml</relativePath>
  </parent>
  <artifactId>android-deps</artifactId>
  <packaging>pom</packaging>
  <dependencies>
{chr(10).join(deps)}
  </dependencies>
</project>
'''
    open(OUT, 'w').write(xml)
    aars_pom = f'''<?xml version="1.0" encoding="UTF-8"?>
<!-- GENERATED by tools/lock-deps.py: do not edit by hand. -->
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <!-- Module built before app/. It has no dependencies of its own (so nothing here needs the
       not-yet-unpacked classes.jar files): it copies each locked AAR to target/aar-files/ and
       unzips it to target/aars/<g>__<a>/ (classes.jar, res/, R.txt, AndroidManifest.xml...). -->
  <parent>
    <groupId>com.solritix</groupId>
    <artifactId>solritix-root</artifactId>
    <version>1</version>
    <relativePath>../pom.xml</relativePath>
  </parent>
  <artifactId>aars</artifactId>
  <packaging>pom</packaging>
  <build>
    <plugins>
      <plugin>
        <groupId>org.apache.maven.plugins</groupId>
        <artifactId>maven-dependency-plugin</artifactId>
        <version>3.8.1</version>
        <executions>
          <execution>
            <id>copy-aars</id>
            <phase>initialize</phase>
            <goals><goal>copy</goal></goals>
            <configuration>
              <outputDirectory>${{project.build.directory}}/aar-files</outputDirectory>
              <artifactItems>
{chr(10).join(items)}
              </artifactItems>
            </configuration>
          </execution>
        </executions>
      </plugin>
      <plugin>
        <groupId>org.codehaus.mojo</groupId>
        <artifactId>exec-maven-plugin</artifactId>
        <version>3.5.0</version>
        <executions>
          <execution>
            <id>unzip-aars</id>
            <phase>initialize</phase>
            <goals><goal>exec</goal></goals>
            <configuration>
              <executable>bash</executable>
              <arguments>
                <argument>${{project.basedir}}/../tools/unzip-aars.sh</argument>
                <argument>${{project.build.directory}}/aar-files</argument>
                <argument>${{project.build.directory}}/aars</argument>
              </arguments>
            </configuration>
          </execution>
        </executions>
      </plugin>
    </plugins>
  </build>
</project>
'''
    open(os.path.join(ROOT, 'aars', 'pom.xml'), 'w').write(aars_pom)
    print(f'wrote {OUT} and aars/pom.xml: {len(jars)} jars, {len(aars)} aars')


if __name__ == '__main__':
    main()
