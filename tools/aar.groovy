// Runs in the initialize phase (gmavenplus:execute), after Maven has resolved the flat
// dependency list. Maven resolves <type>aar</type> artifacts but keeps them off every class
// path, and javac/kotlinc cannot read the classes.jar inside an .aar anyway. So:
//  1. unpack each AAR once into target/aar/<g>/<a>-<v>/ (classes.jar, libs/, res/, manifest)
//  2. point the artifact at classes.jar and give it a jar handler -> it joins the compile and
//     test class paths of every later plugin (kotlin, javac, surefire)
//  3. run aapt over src/main/res + every AAR's res/: R.java for every library package (their
//     bytecode needs e.g. androidx.compose.ui.R$id), and resources.ap_ for Robolectric
//  4. check that committed R.java files still carry the ids aapt assigned (public.xml)
//  5. write com/android/tools/test_config.properties, which Robolectric reads
//  6. compile the host stand-ins in stubs/host (Unity, SafeDK) into target/classes: the library
//     compiles and tests against them, but the jar leaves them out
//  7. hand kotlinc/javac a copy of src/main/java without the files listed in the pom's
//     notYetCompiling property, and add stubs/server (the community server stand-in) to the tests
//     and stubs/telephoto (stand-in for telephoto pieces the registry lacks) to the main compile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
// AAR values were written for aapt2; Debian's aapt (aapt1) needs a few older spellings
def aapt1Values = { String x ->
    x.replaceAll(/<id(\s+name="[^"]+")\s*\/>/, '<item type="id"$1/>')
     .replaceAll(/<id(\s+name="[^"]+")\s*>\s*<\/id>/, '<item type="id"$1/>')
}
def manifestPackage = { File f -> def m = f.text =~ /<manifest[^>]*?\spackage\s*=\s*"([^"]+)"/; m.find() ? m.group(1) : '' }
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
jarHandler.extension = 'jar'

def libs = []
def extra = []
project.artifacts.findAll { it.type == 'aar' && it.file?.name?.endsWith('.aar') }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}")
    def done = new File(dir, '.unpacked')
    if (!done.exists() || done.lastModified() < a.file.lastModified()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { z ->
            z.entries().each { e ->
                def n = e.name
                if (e.directory || !(n in ['classes.jar', 'AndroidManifest.xml', 'R.txt'] ||
                        n.startsWith('res/') || n.startsWith('libs/') || n.startsWith('assets/'))) return
                def f = new File(dir, n); f.parentFile.mkdirs()
                z.getInputStream(e).withCloseable { i -> f.withOutputStream { o -> o << i } }
                if (n ==~ /res\/values[^\/]*\/.*\.xml/) f.text = aapt1Values(f.text)
            }
        }
        done.text = ''
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {   // resource-only AAR: give the class path an empty jar
        new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}-libs-${j.name - '.jar'}", a.version,
                a.scope, 'jar', null, jarHandler)
        x.file = j
        extra << x
    }
    def mf = new File(dir, 'AndroidManifest.xml')
    def pkg = mf.exists() ? manifestPackage(mf) : ''
    libs << [dir: dir, pkg: pkg, res: new File(dir, 'res')]
}
// 6. host stand-ins (Java, against android-all): compiled into target/classes, so the library
//    compiles and its tests run against them; the pom's jar plugin keeps them out of the jar.
//    (An artifact added here would not last: Maven resolves the class path again for each plugin.)
def androidAll = project.artifacts.find { it.artifactId == 'android-all' }?.file
def hostSrc = new File(base, 'stubs/host')
if (hostSrc.isDirectory()) {
    def out = new File(project.build.outputDirectory)
    def javaFiles = []
    hostSrc.eachFileRecurse { if (it.name.endsWith('.java')) javaFiles << it }
    def stale = javaFiles.any { f ->
        def cls = new File(out, hostSrc.toPath().relativize(f.toPath()).toString().replace('.java', '.class'))
        !cls.exists() || cls.lastModified() < f.lastModified()
    }
    if (stale) {
        out.mkdirs()
        def javac = javax.tools.ToolProvider.getSystemJavaCompiler()
        def rc = javac.run(null, null, null, (['--release', '17', '-nowarn', '-cp', androidAll.path, '-d', out.path] + javaFiles*.path) as String[])
        if (rc != 0) throw new IllegalStateException('javac failed on stubs/host')
    }
}
project.artifacts.addAll(extra)
// getArtifacts() is rebuilt from resolvedArtifacts whenever a later mojo sets its scope filter, so
// the extra entries must stand there too or they vanish from the compile and test class paths
project.@resolvedArtifacts?.addAll(extra)

// 7. sources that compile today: src/main/java less the notYetCompiling list (path, then a reason)
def mainSrc = new File(base, 'src/main/java')
def left = ((notYetCompiling ?: '') as String).readLines()*.trim().findAll { it && !it.startsWith('#') }
        .collect { it.split(/\s+/)[0] } as Set
def missing = left.findAll { !new File(mainSrc, it).exists() }
if (missing) throw new IllegalStateException("notYetCompiling names files that do not exist: ${missing}")
def copy = new File(target, 'main-src')
def wanted = [] as Set
mainSrc.eachFileRecurse { f ->
    if (f.isDirectory()) return
    def rel = mainSrc.toPath().relativize(f.toPath()).toString()
    if (rel in left) return
    wanted << rel
    def to = new File(copy, rel)
    if (!to.exists() || to.lastModified() != f.lastModified() || to.length() != f.length()) {
        to.parentFile.mkdirs(); to.bytes = f.bytes; to.setLastModified(f.lastModified())
    }
}
if (copy.exists()) copy.eachFileRecurse { f ->
    if (f.isFile() && !(copy.toPath().relativize(f.toPath()).toString() in wanted)) f.delete()
}
project.compileSourceRoots.remove(mainSrc.path)
project.compileSourceRoots.remove(mainSrc.absolutePath)
project.addCompileSourceRoot(copy.path)
log.info("sources: ${wanted.size()} compiled, ${left.size()} not yet compiling (pom.xml notYetCompiling)")
// stubs/telephoto: stand-in for the telephoto pieces the registry lacks (coil3 ZoomableAsyncImage,
// flick); compiled with the main sources, kept out of the jar by pom.xml's maven-jar-plugin excludes
def telephotoSrc = new File(base, 'stubs/telephoto')
if (telephotoSrc.isDirectory()) project.addCompileSourceRoot(telephotoSrc.path)
def serverSrc = new File(base, 'stubs/server')
if (serverSrc.isDirectory()) project.addTestCompileSourceRoot(serverSrc.path)
def startSrc = new File(base, 'start')   // the start: the Unity host's part, run with -Pstart
if (startSrc.isDirectory()) project.addTestCompileSourceRoot(startSrc.path)
log.info("AARs on the class path: ${libs.size()} (+${extra.size()} jars from libs/)")

// ---------------- aapt ----------------
def manifest = new File(base, 'src/main/AndroidManifest.xml')
if (!manifest.exists()) return
if (!['/usr/bin/aapt', '/usr/local/bin/aapt'].any { new File(it).canExecute() } || !new File(aaptFramework).exists())
    throw new IllegalStateException("needs Debian's aapt and framework-res: apt-get install -y aapt android-framework-res")
def appPkg = manifestPackage(manifest)
def gen = new File(target, 'generated-sources/aapt')
def apk = new File(target, 'aapt/resources.ap_')
def stamp = new File(target, 'aapt/.inputs')
def resDirs = [new File(base, 'src/main/res')].findAll { it.isDirectory() } +
        libs.collect { it.res }.findAll { it.isDirectory() && it.list().length > 0 }
def extraPkgs = (libs.collect { it.pkg }.findAll { it && it != appPkg } as Set).sort()
// Debian's framework-res.apk is API 29; AAR resources also reference newer framework attrs
// (androidx.core: android:lStar). aapt -x builds a tiny extra 'android' package (id 0x01)
// that defines them at their real ids; it is passed as a second -I.
def fwx = new File(target, 'aapt/framework-extra')
def fwxApk = new File(fwx, 'framework-extra.apk')
def attrs = (aaptExtraFrameworkAttrs ?: '').split(',').findAll { it.trim() }.collect { it.trim().split(":").toList() }
new File(fwx, 'res/values').mkdirs()
new File(fwx, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
new File(fwx, 'res/values/attrs.xml').text = '<resources>\n' + attrs.collect { n, id, fmt ->
    "  <attr name=\"${n}\" format=\"${fmt}\"/>\n  <public type=\"attr\" name=\"${n}\" id=\"${id}\"/>\n" }.join('') + '</resources>\n'
def px = new ProcessBuilder(['aapt', 'package', '-f', '-x', '-M', new File(fwx, 'AndroidManifest.xml').path,
        '-S', new File(fwx, 'res').path, '-F', fwxApk.path]).redirectErrorStream(true).start()
def pxOut = px.inputStream.text
if (px.waitFor() != 0) throw new IllegalStateException('aapt (framework-extra) failed:\n' + pxOut)

def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '--min-sdk-version', '23', '--target-sdk-version', '35',
           '-M', manifest.path, '-I', aaptFramework, '-I', fwxApk.path, '-J', gen.path, '-F', apk.path]
resDirs.each { cmd += ['-S', it.path] }
if (extraPkgs && !System.getProperty('aar.noLibraryR')) cmd += ['--extra-packages', extraPkgs.join(':')]
def newest = ([manifest] + resDirs.collectMany { d -> [d] + d.listFiles().toList() + d.listFiles().collectMany { it.isDirectory() ? it.listFiles().toList() : [] } })*.lastModified().max()
if (!(stamp.exists() && stamp.text == cmd.join(' ') && stamp.lastModified() >= newest && apk.exists())) {
    gen.deleteDir(); gen.mkdirs(); apk.parentFile.mkdirs()
    log.info("aapt: ${resDirs.size()} res dirs, ${extraPkgs.size()} extra R packages")
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + out)
    stamp.text = cmd.join(' ')
}

// committed R.java files (fixed ids) win over aapt's copy of the same package, but must agree
def parseR = { File f ->
    def ids = [:]; def type = null
    f.eachLine { l ->
        def c = l =~ /class\s+(\w+)\s*\{/
        if (c.find() && c.group(1) != 'R') type = c.group(1)
        def m = l =~ /int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/
        if (m.find() && type) ids["${type}.${m.group(1)}"] = Long.decode(m.group(2))
    }
    ids
}
// aapt's copies of committed R classes are moved aside (not compiled), but kept for this check
def aside = new File(target, 'aapt/aside')
def appR = appPkg.replace('.', '/') + '/R.java'
def all = parseR(new File(gen, appR).exists() ? new File(gen, appR) : new File(aside, appR))
def srcRoot = mainSrc
srcRoot.eachFileRecurse { f ->
    if (f.name != 'R.java') return
    def committed = parseR(f)
    def bad = committed.findAll { k, v -> all[k] != v }
    if (bad) throw new IllegalStateException("${f}: ids differ from aapt (fix res/values/public.xml): " +
            bad.collect { k, v -> "$k committed=${String.format('0x%08x', v)} aapt=${all[k] == null ? 'missing' : String.format('0x%08x', all[k])}" }.take(10))
    def rel = srcRoot.toPath().relativize(f.toPath()).toString()
    def dup = new File(gen, rel)
    if (dup.exists()) { def to = new File(aside, rel); to.parentFile.mkdirs(); to.delete(); dup.renameTo(to) }
}
project.addCompileSourceRoot(gen.path)

// Robolectric (binary resources mode) finds the app's resources through this file
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def assets = new File(target, 'aapt/assets'); assets.mkdirs()
cfg.text = """android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_merged_assets=${assets.absolutePath}
android_custom_package=${appPkg}
"""
