/*
 * Prepares the Android resources and library classes for the build. main lists target/aars, runs
 * Jetifier on the refresh- archives, and unpacks each archive with unzip. It merges their class
 * jars into target/classes and collects each library's res folder and manifest package. writePins
 * then turns the app's checked-in R.java into public.xml and ids.xml, so aapt assigns the same
 * ids, and main finally runs aapt over the pins, the app resources and the library folders.
 * deleteTree clears the unpack and gen folders first, so each run starts from fresh copies, while
 * target/classes is not cleared.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven before compiling (java buildtools/AndroidBuild.java target framework-res.apk gen):
 * 1. rewrites the support-library AARs (SmartRefreshLayout) to androidx with Jetifier;
 * 2. unpacks every AAR of target/aars, puts its classes on the class path (target/classes);
 * 3. pins the ids of src/main/java/com/solnera/aiwoxi/R.java with aapt public entries, for the
 *    resources that src/main/res holds;
 * 4. runs aapt v1: target/resources.ap_ and the R classes of the libraries; the app keeps its R.java.
 */
public class AndroidBuild {

    /**
     * Package whose R.java stays in source; it is kept out of aapt's extra packages and its
     * generated R.java is deleted after aapt runs.
     */
    private static final String APP_PACKAGE = "com.solnera.aiwoxi";
    /**
     * Matches a nested R class header such as "public static final class string"; the captured
     * name becomes the resource type for the fields that follow.
     */
    private static final Pattern R_CLASS = Pattern.compile("public static final class (\\w+)");
    /**
     * Matches only decimal int fields, e.g. "public static final int app_name = 2131623963;";
     * hex-valued or int[] fields do not match and are never pinned.
     */
    private static final Pattern R_FIELD = Pattern.compile("public static final int (\\w+)\\s*=\\s*(\\d+);");

    public static void main(String[] args) throws Exception {
        // Arguments are the target folder, the framework APK for aapt -I and the output folder for
        // generated R classes; fewer than three throw ArrayIndexOutOfBoundsException.
        Path target = Path.of(args[0]);
        String framework = args[1];
        Path gen = Path.of(args[2]);
        Path work = target.resolve("aar");
        Path classes = target.resolve("classes");
        Path resourceApk = target.resolve("resources.ap_");

        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorting fixes the order of unpacking and of the -S folders, so a class or resource
            // found in two archives resolves the same way on every run.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // work holds the unpacked archives and the jetified copies; it is cleared before the loop
        // so jetify and unzip never meet leftovers of an earlier run.
        deleteTree(work);
        Files.createDirectories(classes);

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : aars) {
            // e.g. "refresh-x.aar" gives "refresh-x"; the name picks the unpack folder and the
            // refresh- and material- cases below.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            if (name.startsWith("refresh-")) {
                // The jetified copy stands in for the original in every step below, so its classes
                // and resources are the rewritten ones.
                aar = jetify(aar, work.resolve("jetified").resolve(name + ".aar"));
            }
            Path dir = work.resolve(name);
            unzip(aar, dir);
            Path jar = dir.resolve("classes.jar");
            // All class jars share one output folder with REPLACE_EXISTING, so a later archive in
            // sorted order overwrites same-named classes of an earlier one.
            if (Files.exists(jar)) unzip(jar, classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    // Every file in libs is treated as a jar and merged into classes after
                    // classes.jar.
                    for (Path lib : (Iterable<Path>) s::iterator) unzip(lib, classes);
                }
            }
            // material is there for its classes only (the jetified SmartRefreshLayout links AppBarLayout).
            if (name.startsWith("material-")) continue;
            // Every archive that reaches this point must hold AndroidManifest.xml; otherwise
            // readString throws and the build stops.
            String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            // Only the first package attribute counts; the LinkedHashSet drops repeats and keeps
            // first-seen order for --extra-packages.
            if (m.find()) packages.add(m.group(1));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // Rewritten in place inside the unpacked copy, before aapt reads the folder.
                fixAarResources(res);
                resDirs.add(res.toString());
            }
        }

        Path pins = work.resolve("pins");
        // Paths are relative to the working directory, so the tool must run from the project root;
        // pins go into a values subfolder because pins itself is passed to aapt as a resource
        // folder.
        writePins(Path.of("src/main/java/com/solnera/aiwoxi/R.java"), Path.of("src/main/res"), pins.resolve("values"));

        // Cleared so R classes of a library no longer present do not linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        // The pins folder is listed first, then src/main/res, then the library res folders in
        // sorted archive order; -m puts the generated R classes into package subfolders of gen.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", framework,
                "-S", pins.toString(), "-S", "src/main/res"));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        // A library manifest naming the app's package must not add it to the extra packages.
        packages.remove(APP_PACKAGE);
        // Extra packages are joined with colons, e.g. "a.b:c.d", and aapt writes an R class for
        // each into gen.
        cmd.addAll(List.of("-J", gen.toString(), "--extra-packages", String.join(":", packages),
                "-F", resourceApk.toString()));
        // inheritIO sends aapt's output to the build console; a non-zero exit fails the build with
        // IllegalStateException.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The app's own R.java (src/main/java) keeps its ids; aapt's copy of it is dropped.
        Files.deleteIfExists(gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java"));
    }

    private static Path jetify(Path in, Path out) throws IOException {
        // Creates work/jetified before Jetifier writes the output archive.
        Files.createDirectories(out.getParent());
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null);
        // The single mapping sends in to out, and out is returned for main to use in place of the
        // original archive.
        processor.transform2(Collections.singleton(new FileMapping(in.toFile(), out.toFile())), true, false);
        return out;
    }

    /** aapt v1 reads neither AAPT2's {@code <id name=""/>} shorthand nor android:lStar (API 31). */
    private static void fixAarResources(Path res) throws IOException {
        // Walks every file under res; only .xml files are read and possibly rewritten.
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                if (!f.toString().endsWith(".xml")) continue;
                String text = Files.readString(f);
                // e.g. <id name="x"/> becomes <item type="id" name="x"/>; lStar style items and
                // lStar attributes are removed together with their leading whitespace.
                String fixed = text.replaceAll("<id name=", "<item type=\"id\" name=")
                        .replaceAll("\\s*<item name=\"android:lStar\">[^<]*</item>", "")
                        .replaceAll("\\s*android:lStar=\"[^\"]*\"", "");
                // Unchanged files are left untouched on disk.
                if (!fixed.equals(text)) Files.writeString(f, fixed);
            }
        }
    }

    /** Writes public.xml (and ids.xml) keeping R.java's value for each resource that res/ holds. */
    private static void writePins(Path rJava, Path res, Path out) throws IOException {
        // Entries are "type/name", e.g. res/drawable-xhdpi/ic_a.9.png gives "drawable/ic_a",
        // because the text after the first dash and after the first dot is dropped.
        Set<String> files = new TreeSet<>();   // type/name of file resources
        StringBuilder values = new StringBuilder();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                if (!Files.isRegularFile(f)) continue;
                String type = f.getParent().getFileName().toString().replaceAll("-.*", "");
                String name = f.getFileName().toString().replaceAll("\\..*", "");
                files.add(type + "/" + name);
                // All XML under res, layouts and values alike, is joined so that one text search
                // covers every file.
                if (f.toString().endsWith(".xml")) values.append(Files.readString(f));
            }
        }
        String all = values.toString();
        Set<String> ids = new TreeSet<>();
        // Only ids created with @+id/ count; an id that is only referenced as @id/ is not pinned.
        Matcher idm = Pattern.compile("@\\+id/(\\w+)").matcher(all);
        while (idm.find()) ids.add(idm.group(1));

        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Null until the first class header, so fields before any class are skipped.
        String type = null;
        for (String line : Files.readAllLines(rJava, StandardCharsets.UTF_8)) {
            Matcher c = R_CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            Matcher f = R_FIELD.matcher(line);
            // Lines that are neither a class header nor a decimal int field are skipped.
            if (!f.find() || type == null) continue;
            String name = f.group(1);
            boolean exists;
            switch (type) {
                case "id":
                    // An id is pinned only if some XML under res creates it, and each pinned id is
                    // also declared in ids.xml.
                    exists = ids.contains(name);
                    if (exists) idXml.append("    <item type=\"id\" name=\"").append(name).append("\"/>\n");
                    break;
                default:
                    // Other types exist if a file gives type/name or some XML holds a tag named
                    // after the type, e.g. <string name="app_name"; declare-styleable does not
                    // match <styleable, so styleable fields are skipped.
                    exists = files.contains(type + "/" + name)
                            || all.contains("<" + type + " name=\"" + name + "\"");
            }
            if (exists) {
                // The decimal value is written in hex, e.g. 2131165184 becomes 0x7f070000; a value
                // beyond int range makes parseInt throw.
                pub.append("    <public type=\"").append(type).append("\" name=\"").append(name)
                        .append("\" id=\"0x").append(Integer.toHexString(Integer.parseInt(f.group(2)))).append("\"/>\n");
            }
        }
        Files.createDirectories(out);
        Files.writeString(out.resolve("public.xml"), pub.append("</resources>\n"));
        // ids.xml is written even when no id was found, holding an empty resources element.
        Files.writeString(out.resolve("ids.xml"), idXml.append("</resources>\n"));
    }

    private static void unzip(Path zip, Path dir) throws IOException {
        try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // META-INF entries are skipped both for archives and for the jars merged into
                // classes.
                if (e.getName().startsWith("META-INF/")) continue;
                Path to = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside dir, such as "../x", are skipped.
                if (!to.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(to);
                } else {
                    Files.createDirectories(to.getParent());
                    // Copies only the current entry's bytes from the stream, replacing any file at
                    // the same path.
                    Files.copy(z, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child path before its parent, so folders are already empty
            // when deleted.
            for (Path p : (Iterable<Path>) s.sorted(Collections.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
