/*
 * main runs a fixed sequence over shared static state. Unpacking the AARs gathers the res folders,
 * manifests and library packages, then readFramework fills framework. cleanForAapt1 uses framework
 * to judge every android: reference while filling macros, ids and standIns, which main then writes
 * into an extra values folder. That order is needed: cleaning before readFramework would treat
 * every android: reference as unknown and strip it, and writing the extra values before cleaning
 * would leave them empty. Once aapt has written the app's R.java, main rewrites it and builds the
 * library R classes from its nested class names.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Run by the pom in generate-sources as "java tools/AarPrep.java TARGET MANIFEST RES FRAMEWORK_APK".
 * Reads TARGET/aar-main.txt and TARGET/aar-test.txt (written by dependency:build-classpath), then:
 * 1. unzips each AAR into TARGET/aar/NAME and copies its classes.jar (+ libs/*.jar) contents into
 *    TARGET/classes (test-only AARs: TARGET/test-classes), since Maven puts no AAR on a class path, mapping the
 *    android.support names of pre-AndroidX libraries onto AndroidX;
 * 2. rewrites the AARs' res/ so that Debian's aapt (v1, linking against the API 29 framework-res.apk) takes them;
 * 3. merges the libraries' manifest entries (providers, services, ...) into TARGET/AndroidManifest.xml;
 * 4. runs aapt: TARGET/generated-sources/r/.../R.java and TARGET/resources.ap_ (for Robolectric);
 * 5. writes a small R class for each library package whose nested classes extend the app's, so library
 *    bytecode (getstatic androidx/appcompat/R$attr.x) resolves to the app's final IDs.
 */
public class AarPrep {
    static Set<String> framework = new HashSet<>();   // "attr/colorAccent", "color/white", ... (public, API 29)
    /**
     * Macro name to trimmed body, collected from every res file in cleanForAapt1's first pass and
     * expanded in its second.
     */
    static Map<String, String> macros = new HashMap<>();
    /**
     * ids holds every @+id name seen in any file; standIns holds the android_x attr names put in
     * place of framework attrs that the framework lacks. Both are TreeSets, so the extra values
     * file lists each name once, in sorted order.
     */
    static Set<String> ids = new TreeSet<>(), standIns = new TreeSet<>();
    /**
     * The lazy, DOTALL body stops at the first closing tag, so a multi-line macro is read whole
     * and the next macro is not swallowed.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    static final Pattern REF = Pattern.compile("[@?]android:(?:(\\w+)/)?([\\w.]+)");

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]), manifest = Path.of(args[1]), appRes = Path.of(args[2]);
        String frameworkApk = args[3];
        Path aarDir = target.resolve("aar"), rDir = target.resolve("generated-sources/r");
        // Clearing both trees removes folders and R files from an earlier run. This matters later:
        // the app's R is taken as the first R.java under rDir, and a stale library R could
        // otherwise be found instead.
        deleteTree(aarDir);
        deleteTree(rDir);
        List<Path> resDirs = new ArrayList<>();   // aapt overlays, first wins: the app's, then the libraries'
        if (Files.isDirectory(appRes)) {
            // The app's res is copied because cleanForAapt1 rewrites files in place in every res
            // folder, and the copy leaves the source tree untouched.
            copyTree(appRes, aarDir.resolve("_app/res"));
            resDirs.add(aarDir.resolve("_app/res"));
        }
        Set<String> libPackages = new TreeSet<>();
        List<Path> libManifests = new ArrayList<>();
        for (String[] scope : new String[][] {{"aar-main.txt", "classes"}, {"aar-test.txt", "test-classes"}}) {
            Path list = target.resolve(scope[0]);
            if (!Files.exists(list)) continue;
            int i = 0;
            // The list is one line joined by the platform path separator. trim drops the trailing
            // newline, and an empty list yields a single blank entry that the next line skips.
            for (String aar : Files.readString(list).trim().split(File.pathSeparator)) {
                if (aar.isBlank()) continue;
                String name = Path.of(aar).getFileName().toString().replaceFirst("\\.aar$", "");
                // The first letter of the output folder plus a counter that restarts for each
                // scope keeps folders apart even when two AARs share a file name. For example, the
                // third main AAR named foo.aar unpacks to c002-foo.
                Path dir = aarDir.resolve(String.format("%s%03d-%s", scope[1].charAt(0), i++, name));
                unzip(Files.newInputStream(Path.of(aar)), dir, false);
                // All jars land in one shared folder, so a class file that appears in several jars
                // keeps the copy written last.
                for (Path jar : jarsIn(dir)) unzip(Files.newInputStream(jar), target.resolve(scope[1]), true);
                // Test-only AARs contribute classes alone: their manifests, packages and res never
                // reach the merge or aapt.
                if (!scope[0].equals("aar-main.txt")) continue;
                Matcher m = Pattern.compile("<manifest[^>]*\\spackage=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // The package is read from the raw manifest text. A manifest without one is still
                // merged, but gets no R class.
                if (m.find()) libPackages.add(m.group(1));
                libManifests.add(dir.resolve("AndroidManifest.xml"));
                if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            }
        }
        readFramework(frameworkApk);
        cleanForAapt1(resDirs);
        Path extra = aarDir.resolve("_extra/res/values");   // ids used before their @+id, stand-in attrs
        Files.createDirectories(extra);
        Files.writeString(extra.resolve("values.xml"), "<resources>\n"
                + ids.stream().map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining())
                + standIns.stream().map(a -> "  <attr name=\"" + a + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n")
                        .collect(Collectors.joining()) + "</resources>\n");
        // Added last, so as an overlay it loses to every real resource folder of the same name.
        resDirs.add(aarDir.resolve("_extra/res"));

        Path merged = target.resolve("AndroidManifest.xml");
        mergeManifests(manifest, libManifests, merged);
        // -m writes R.java under package folders inside -J, --auto-add-overlay lets a later -S
        // folder add resources the earlier ones lack, and -I links against the framework APK.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", merged.toString(), "-I", frameworkApk));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        // Assets are looked for beside the res folder, for example src/main/assets next to
        // src/main/res.
        Path assets = appRes.resolveSibling("assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Files.createDirectories(rDir);
        cmd.addAll(List.of("-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes straight to this process's console, and a non-zero exit stops the
        // build with the full command line.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // The app's R: nested classes made non-final so that the libraries' R classes can extend them.
        Path appR;
        // At this point rDir holds only aapt's output, because it was cleared at the start and the
        // library R files are written further down, so the first R.java found is the app's.
        try (Stream<Path> s = Files.walk(rDir)) { appR = s.filter(f -> f.endsWith("R.java")).findFirst().orElseThrow(); }
        // Only the nested class declarations lose final. Field declarations start with "public
        // static final int", so they stay final and keep their constant values.
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        // Derived from the folder path, for example rDir/com/quaderel/app/R.java gives
        // com.quaderel.app.
        String appPackage = rDir.relativize(appR.getParent()).toString().replace(File.separatorChar, '.');
        // Matches the declarations rewritten just above, so kinds holds one name for each resource
        // type aapt emitted.
        Matcher nested = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        List<String> kinds = new ArrayList<>();
        while (nested.find()) kinds.add(nested.group(1));
        // libPackages is a set, so two AARs with the same package give one R, and the app's own
        // package is skipped because aapt has already written its R. Each nested class is empty: a
        // static field looked up on the subclass resolves to the field inherited from the app's
        // class.
        for (String pkg : libPackages) {
            if (pkg.equals(appPackage)) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String k : kinds) sb.append("  public static final class ").append(k).append(" extends ")
                    .append(appPackage).append(".R.").append(k).append(" {}\n");
            Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n").toString());
        }
    }

    /**
     * Namespace URIs for android: and tools: attributes, used with getAttributeNS.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android", TOOLS = "http://schemas.android.com/tools";

    /** A small manifest merger: library <application> children and <uses-permission>s join the app's, by android:name. */
    static void mergeManifests(Path appManifest, List<Path> libs, Path out) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getAttributeNS would not find android:name or tools:node.
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(appManifest.toFile());
        Element root = doc.getDocumentElement();
        Element application = child(root, "application", null);
        // A manifest without an application element gets an empty one, so library components still
        // have a parent to join.
        if (application == null) application = (Element) root.appendChild(doc.createElement("application"));
        for (Path lib : libs) {
            Element libRoot = f.newDocumentBuilder().parse(lib.toFile()).getDocumentElement();
            for (Element e : children(libRoot)) {
                // Only uses-permission and the children of application are taken from a library;
                // its other top-level elements are left out.
                if (e.getTagName().equals("uses-permission")) merge(root, e);
                if (e.getTagName().equals("application")) for (Element c : children(e)) merge(application, c);
            }
        }
        // Runs after merging, so an app entry marked tools:node="remove" also takes away
        // everything a library merged into it.
        removeMarked(root);
        StringWriter w = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(w));
        // Library entries written with the ${applicationId} placeholder get the app's package
        // attribute in its place.
        Files.writeString(out, w.toString().replace("${applicationId}", root.getAttribute("package")));
    }

    static void merge(Element parent, Element e) {
        // DOM returns "" for a missing attribute, so an element without android:name matches the
        // first sibling with the same tag that also has none. For example, a library intent-filter
        // merges into the app's first intent-filter at that level.
        Element existing = child(parent, e.getTagName(), e.getAttributeNS(ANDROID, "name"));
        if (existing == null) parent.appendChild(parent.getOwnerDocument().importNode(e, true));
        else for (Element c : children(e)) merge(existing, c);
    }

    static void removeMarked(Element e) {   // tools:node="remove" (the app's way to drop a library's entry); other tools:*
        for (Element c : children(e)) {
            // Removing while looping works because children returns a snapshot list, not the live
            // node list.
            if ("remove".equals(c.getAttributeNS(TOOLS, "node"))) e.removeChild(c);
            else removeMarked(c);
        }
        NamedNodeMap attrs = e.getAttributes();
        // Walks backwards because the attribute map is live: removing item i shifts the later
        // items down.
        for (int i = attrs.getLength() - 1; i >= 0; i--)
            if (TOOLS.equals(attrs.item(i).getNamespaceURI())) e.removeAttributeNode((Attr) attrs.item(i));
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        // Only element nodes are kept, so text, whitespace and comments never take part in
        // matching or merging.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) out.add((Element) n);
        return out;
    }

    static Element child(Element parent, String tag, String name) {
        for (Element c : children(parent))
            if (c.getTagName().equals(tag) && (name == null || name.equals(c.getAttributeNS(ANDROID, "name")))) return c;
        return null;
    }

    static List<Path> jarsIn(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add); }
        return jars;
    }

    static void unzip(InputStream in, Path dest, boolean classesOnly) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directories are created from file paths anyway. Every jar has a manifest, and
                // every modular jar a module-info.class, and these would land on the same path in
                // the shared class folder.
                if (e.isDirectory() || (classesOnly && (n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class"))))
                    continue;
                Path out = dest.resolve(n).normalize();
                // An entry whose normalized path leaves dest is skipped.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // Only class files are rewritten; other entries are copied byte for byte.
                if (classesOnly && n.endsWith(".class")) Files.write(out, toAndroidX(zip.readAllBytes()));
                else Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Pre-AndroidX libraries (AHBottomNavigation): their android.support names, as Jetifier maps them. */
    static final String[][] SUPPORT = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/FloatingActionButton", "com/google/android/material/floatingactionbutton/FloatingActionButton"},
        {"android/support/design/widget/Snackbar", "com/google/android/material/snackbar/Snackbar"},
        {"android/support/design/widget/TabLayout", "com/google/android/material/tabs/TabLayout"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/graphics/drawable/", "androidx/core/graphics/drawable/"},
        {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v7/content/res/", "androidx/appcompat/content/res/"},
        {"android/support/v7/widget/", "androidx/appcompat/widget/"}};

    /** Rewrites the class file's UTF-8 constants (class names, descriptors, signatures) from android.support to AndroidX. */
    static byte[] toAndroidX(byte[] c) throws IOException {
        // ISO-8859-1 maps each byte to one char, so this is a byte search. A class without the
        // prefix is returned as the same array, unparsed.
        if (!new String(c, "ISO-8859-1").contains("android/support/")) return c;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(in.readLong());   // magic, minor, major
        // constant_pool_count. Entries are numbered from 1 up to count minus 1, which is why the
        // loop starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            // A CONSTANT_Utf8 entry is a two-byte length followed by bytes. Decoding and encoding
            // as ISO-8859-1 round-trips every byte, so non-ASCII modified UTF-8 survives, and the
            // char length equals the new byte length.
            if (tag == 1) {
                byte[] b = new byte[in.readUnsignedShort()];
                in.readFully(b);
                String s = new String(b, "ISO-8859-1");
                // Replacements run in table order, so the more specific prefixes must come first.
                // For example, android/support/v4/view/ViewPager becomes
                // androidx/viewpager/widget/ViewPager only because its row precedes the generic
                // v4/view/ row, which would otherwise give androidx/core/view/ViewPager.
                for (String[] m : SUPPORT) s = s.replace(m[0], m[1]);
                out.writeShort(s.length());
                out.write(s.getBytes("ISO-8859-1"));
                continue;
            }
            // Fixed sizes of the other constant kinds: Class, String, MethodType, Module and
            // Package take 2 bytes, MethodHandle takes 3, Long and Double take 8, and the rest
            // take 4.
            int size = switch (tag) { case 7, 8, 16, 19, 20 -> 2; case 15 -> 3; case 5, 6 -> 8; default -> 4; };
            byte[] b = new byte[size];
            in.readFully(b);
            out.write(b);
            // A Long or Double occupies two pool slots, so the next index is skipped.
            if (tag == 5 || tag == 6) i++;
        }
        // The rest of the class refers to the pool by index. Since the count and order of entries
        // are unchanged, it is copied as it is.
        in.transferTo(out);
        return bytes.toByteArray();
    }

    static void readFramework(String apk) throws Exception {
        // stderr is merged into stdout so that reading a single stream cannot stall on a full
        // error pipe.
        Process p = new ProcessBuilder("aapt", "dump", "resources", apk).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x\\w+ android:([\\w-]+/[\\w.]+): flags=0x(\\w+)");
        try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = br.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                // Only entries whose flags have bit 0x40000000 set are kept, the public ones per
                // the framework field's comment. For example, a line naming android:color/white
                // with that bit adds "color/white".
                if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) framework.add(m.group(1));
            }
        }
        p.waitFor();
        // An empty set would make every android: reference unknown and let cleanForAapt1 strip
        // them all, so this fails early instead.
        if (framework.isEmpty()) throw new IllegalStateException("no public resources read from " + apk);
    }

    static boolean known(String type, String name) { return framework.contains(type + "/" + name); }

    static boolean badRef(String text) {
        Matcher m = REF.matcher(text);
        while (m.find()) if (!known(m.group(1) == null ? "attr" : m.group(1), m.group(2))) return true;
        return false;
    }

    static String replaceAll(String s, String regex, java.util.function.Function<MatchResult, String> f) {
        // quoteReplacement keeps $ and \ in the produced text literal, and DOTALL lets patterns
        // such as the styleable one span lines.
        return Pattern.compile(regex, Pattern.DOTALL).matcher(s).replaceAll(m -> Matcher.quoteReplacement(f.apply(m)));
    }

    /** Rewrites what aapt2 accepts and aapt 1 (or the API 29 framework) does not. */
    static void cleanForAapt1(List<Path> resDirs) throws IOException {
        // Files from all folders are gathered before any rewriting, so the first pass sees every
        // macro and id across the app and the libraries.
        List<Path> files = new ArrayList<>();
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.list(res)) {   // drop configurations newer than the framework aapt links against
                for (Path d : s.collect(Collectors.toList())) {
                    Matcher m = Pattern.compile("-v(\\d+)$").matcher(d.getFileName().toString());
                    String name = d.getFileName().toString();
                    // Only a trailing -vN over 29 drops a folder: values-v31 goes, values-v29 and
                    // drawable-v24 stay.
                    if (m.find() && Integer.parseInt(m.group(1)) > 29) deleteTree(d);
                    else if (name.equals("navigation") || name.startsWith("navigation-")) {
                        // aapt 1 knows no res/navigation: move graphs to res/xml, alias them as navigation items
                        String q = name.substring("navigation".length());
                        StringBuilder aliases = new StringBuilder("<resources>\n");
                        try (Stream<Path> g = Files.list(d)) {
                            for (Path f : g.collect(Collectors.toList())) {
                                String n = f.getFileName().toString().replaceFirst("\\.xml$", "");
                                Files.createDirectories(res.resolve("xml" + q));
                                Files.move(f, res.resolve("xml" + q).resolve(f.getFileName()));
                                // Each alias points at the moved @xml file, so R.navigation.name
                                // still exists for the code that uses it.
                                aliases.append("  <item type=\"navigation\" name=\"").append(n).append("\">@xml/").append(n).append("</item>\n");
                            }
                        }
                        Files.createDirectories(res.resolve("values" + q));
                        Files.writeString(res.resolve("values" + q).resolve("navigation-aliases.xml"), aliases + "</resources>\n");
                        deleteTree(d);
                    }
                }
            }
            // Walked after the moves, so the navigation graphs are picked up in their new xml
            // folders.
            try (Stream<Path> s = Files.walk(res)) { s.filter(f -> f.toString().endsWith(".xml")).forEach(files::add); }
        }
        for (Path f : files) {
            String s = Files.readString(f);
            Matcher m = MACRO.matcher(s);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            // Every @+id in any file is collected here and then declared in the extra values file.
            Matcher id = Pattern.compile("@\\+id/([\\w.]+)").matcher(s);
            while (id.find()) ids.add(id.group(1));
        }
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            // Matches values, values-night, values-v21 and similar folders.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            s = MACRO.matcher(s).replaceAll("");
            // Macro definitions are removed and references expanded, in up to five rounds, so a
            // macro whose body names another macro also resolves. An unknown macro is left as it
            // stands.
            for (int i = 0; i < 5 && s.contains("@macro/"); i++)
                s = replaceAll(s, "@macro/([\\w.]+)", m -> macros.getOrDefault(m.group(1), m.group()));
            // For example, <dimen name="x">50%</dimen> becomes <item name="x"
            // type="dimen">50%</item>.
            s = replaceAll(s, "<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", m -> "<item name=\"" + m.group(1) + "\" type=\"dimen\">" + m.group(2) + "</item>");
            // For example, <id name="a"/> becomes <item type="id" name="a"/>.
            s = replaceAll(s, "<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", m -> "<item type=\"id\" name=\"" + m.group(1) + "\"/>");
            // The format is dropped from framework attrs listed in a styleable, and only where
            // format comes before name.
            s = replaceAll(s, "<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", m -> "<attr name=\"" + m.group(1) + "\"");
            // a framework attr newer than API 29 in a styleable: keep the R.styleable.X_android_y field with a local attr
            s = replaceAll(s, "<attr name=\"android:(\\w+)\"\\s*/>", m -> {
                if (known("attr", m.group(1))) return m.group();
                // Recorded so the extra values file declares android_x as a local attr of any
                // format.
                standIns.add("android_" + m.group(1));
                return "<attr name=\"android_" + m.group(1) + "\"/>";
            });
            // A style item setting a framework attr the framework lacks is deleted together with
            // its leading whitespace.
            s = replaceAll(s, "\\s*<item name=\"android:(\\w+)\"\\s*>[^<]*</item>", m -> known("attr", m.group(1)) ? m.group() : "");
            // The backreference makes the closing tag match the opening one. A one-level element
            // in any file, such as an item or color, is dropped when its text names an unknown
            // android resource.
            s = replaceAll(s, "\\s*<(\\w+) name=\"[^\"]+\"[^>]*>[^<]*</\\1>", m -> badRef(m.group()) ? "" : m.group());
            // Outside values folders (layouts, drawables and the like), android: attributes
            // unknown to the framework go first, then any attribute whose value names an unknown
            // android resource.
            if (!values) {
                s = replaceAll(s, "\\s+android:(\\w+)=\"[^\"]*\"", m -> known("attr", m.group(1)) ? m.group() : "");
                s = replaceAll(s, "\\s+[\\w:]+=\"([^\"]*)\"", m -> badRef(m.group(1)) ? "" : m.group());
            }
            s = replaceAll(s, "<declare-styleable.*?</declare-styleable>", m -> {   // duplicate attrs in a styleable
                Set<String> seen = new HashSet<>();
                // The split limit of -1 keeps trailing empty strings, so joining restores the
                // original line breaks. A line holding a lone self-closing attr is kept only the
                // first time its name appears in the styleable.
                return Arrays.stream(m.group().split("\n", -1)).filter(line -> {
                    Matcher a = Pattern.compile("^\\s*<attr name=\"([^\"]+)\"\\s*/>\\s*$").matcher(line);
                    return !a.find() || seen.add(a.group(1));
                }).collect(Collectors.joining("\n"));
            });
            // Only files that changed are written back.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(f).toString());
                // Files.walk yields a folder before its contents, so each target folder exists
                // before its files are copied.
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order puts children before their parents, so each folder is empty when deleted.
        // A failed delete is ignored.
        try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
    }
}
