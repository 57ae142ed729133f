// Build step (run by maven-antrun at generate-sources): unpacks the AARs that
// dependency:copy-dependencies put in target/aar-files*, puts their classes on the
// class path, jetifies the two pre-androidx libraries and runs aapt to make R.
// Args: <project dir> <target dir> <framework-res.apk>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Prepares Android library archives for a plain Maven build: each archive's classes are unpacked
 * onto the class path, and resources from main-scope archives are gathered for one aapt run that
 * writes R sources.
 */
public class AarSetup {
    // Support library names used by material-dialogs 0.9.6.0 and materialprogressbar 1.4.2.
    static final String[][] JETIFY = {
        {"android.support.annotation.", "androidx.annotation."},
        {"android.support.v4.content.ContextCompat", "androidx.core.content.ContextCompat"},
        {"android.support.v4.content.res.ResourcesCompat", "androidx.core.content.res.ResourcesCompat"},
        {"android.support.v4.graphics.ColorUtils", "androidx.core.graphics.ColorUtils"},
        {"android.support.v4.graphics.drawable.DrawableCompat", "androidx.core.graphics.drawable.DrawableCompat"},
        {"android.support.v4.util.SimpleArrayMap", "androidx.collection.SimpleArrayMap"},
        {"android.support.v4.view.animation.PathInterpolatorCompat", "androidx.core.view.animation.PathInterpolatorCompat"},
        {"android.support.v7.widget.AppCompatEditText", "androidx.appcompat.widget.AppCompatEditText"},
        {"android.support.v7.widget.AppCompatCheckBox", "androidx.appcompat.widget.AppCompatCheckBox"},
        {"android.support.v7.widget.AppCompatRadioButton", "androidx.appcompat.widget.AppCompatRadioButton"},
        {"android.support.v7.widget.TintTypedArray", "androidx.appcompat.widget.TintTypedArray"},
        {"android.support.v7.widget.GridLayoutManager", "androidx.recyclerview.widget.GridLayoutManager"},
        {"android.support.v7.widget.LinearLayoutManager", "androidx.recyclerview.widget.LinearLayoutManager"},
        {"android.support.v7.widget.RecyclerView", "androidx.recyclerview.widget.RecyclerView"},
    };
    /**
     * These are file-name prefixes of the archives to jetify, checked with startsWith after the
     * ".aar" suffix is dropped; a matching archive has its class files and resource XML rewritten
     * using JETIFY.
     */
    static final String[] TO_JETIFY = {"com.afollestad.material-dialogs.", "me.zhanghai.android.materialprogressbar."};

    public static void main(String[] args) throws Exception {
        // The sources are target/aar-files and target/aar-files-test, and both are optional. Stale
        // output under aars and the generated aapt directory is removed first, so archives dropped
        // from the build leave nothing behind.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path aars = target.resolve("aars"), gen = target.resolve("generated-sources/aapt");
        deleteTree(aars);
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        // The first entry unpacks into the main class output and the second into the test class
        // output; only the first one feeds resources and packages to aapt.
        for (String[] set : new String[][] {{"aar-files", "classes"}, {"aar-files-test", "test-classes"}}) {
            Path from = target.resolve(set[0]), classes = target.resolve(set[1]);
            if (!Files.isDirectory(from)) continue;
            boolean main = set[1].equals("classes");
            for (Path aar : list(from)) {
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                boolean jetify = Arrays.stream(TO_JETIFY).anyMatch(name::startsWith);
                Path dir = aars.resolve(name);
                unzip(Files.newInputStream(aar), dir, false);
                List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
                if (Files.isDirectory(dir.resolve("libs"))) jars.addAll(list(dir.resolve("libs")));
                for (Path jar : jars)
                    if (Files.isRegularFile(jar) && jar.toString().endsWith(".jar"))
                        unzip(Files.newInputStream(jar), classes, jetify);
                if (!main) continue;
                Path res = dir.resolve("res");
                if (jetify && Files.isDirectory(res)) jetifyXml(res);
                // Empty res directories are skipped, so aapt is given only non-empty -S paths.
                if (Files.isDirectory(res) && list(res).size() > 0) resDirs.add(res.toString());
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // The library's manifest package is collected once, even when several archives
                // declare it; --extra-packages then makes aapt write an R class for each of these
                // packages as well.
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }

        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[2],
                "-J", gen.toString(), "-F", target.resolve("chat.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // The project's own res directory goes first, then each library directory in sorted
        // file-name order. --auto-add-overlay lets the later directories add resources the earlier
        // ones lack.
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets) && list(assets).size() > 0) { cmd.add("-A"); cmd.add(assets.toString()); }
        System.out.println(String.join(" ", cmd));
        // aapt's output shares this process's console, and a non-zero exit stops the build.
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
        // cn/fendadex/chat/Manifest.java is hand-written: aapt must not make another one.
        if (Files.exists(gen.resolve("cn/fendadex/chat/Manifest.java")))
            throw new IllegalStateException("aapt wrote a Manifest class: the manifest must declare no <permission>");
    }

    /**
     * The listing is sorted so that the unpacking order and the aapt argument order are the same
     * on every run.
     */
    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order visits children before their parents, so each directory is already
            // empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    // Extracts a zip; with jetify, .class files are remapped on the way.
    static void unzip(InputStream in, Path to, boolean jetify) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                // Each jar's manifest is skipped because all jars unpack into one shared class
                // directory.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) continue;
                Path out = to.resolve(n).normalize();
                // An entry whose normalized path leaves the target directory, such as one
                // containing "../", is refused.
                if (!out.startsWith(to)) throw new IOException("bad entry " + n);
                Files.createDirectories(out.getParent());
                byte[] b = zip.readAllBytes();
                if (jetify && n.endsWith(".class")) b = remap(b);
                Files.write(out, b);
            }
        }
    }

    static byte[] remap(byte[] b) {
        Remapper r = new Remapper() {
            @Override public String map(String internal) {
                for (String[] j : JETIFY) {
                    String from = j[0].replace('.', '/'), to = j[1].replace('.', '/');
                    // A mapping that ends in "/" renames the whole package. A class mapping
                    // matches the class and its nested classes only:
                    // android/support/v7/widget/RecyclerView$Adapter becomes
                    // androidx/recyclerview/widget/RecyclerView$Adapter, while
                    // RecyclerViewAccessibilityDelegate does not match.
                    if (from.endsWith("/") ? internal.startsWith(from)
                            : internal.equals(from) || internal.startsWith(from + "$"))
                        return to + internal.substring(from.length());
                }
                return internal;
            }
        };
        // Flag 0 means nothing is recomputed; only names change, so the frames and stack sizes
        // that are read in stay valid.
        ClassWriter w = new ClassWriter(0);
        new ClassReader(b).accept(new ClassRemapper(w, r), 0);
        return w.toByteArray();
    }

    static void jetifyXml(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(p, StandardCharsets.UTF_8), t = text;
                // Dotted names are replaced as plain text, for example in layout element tags, and
                // a file is rewritten only if something changed.
                for (String[] j : JETIFY) t = t.replace(j[0], j[1]);
                if (!t.equals(text)) Files.writeString(p, t, StandardCharsets.UTF_8);
            }
        }
    }
}
