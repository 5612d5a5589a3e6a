import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step: unpacks each AAR of a folder into a folder of its own name (classes.jar, libs/, res/, R.txt, manifest),
 * first jetifying those built on the old support library (named by args[2..]) so that they reference AndroidX.
 * Args: aarDir outDir [support-library-aar-name ...]
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        File out = new File(args[1]);
        Set<String> support = Set.copyOf(java.util.List.of(args).subList(2, args.length));
        for (File aar : new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"))) {
            String name = aar.getName().replace(".aar", "");
            if (support.contains(name)) {
                File jetified = new File(out, name + "-jetified.aar");
                out.mkdirs();
                Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null)
                        .transform2(Set.of(new FileMapping(aar, jetified)), true, false);
                aar = jetified;
            }
            unzip(aar, new File(out, name).toPath());
        }
        // aapt of API 29 reads <item type="id"> but not the newer <id> tag
        try (var files = Files.walk(out.toPath())) {
            for (Path values : files.filter(p -> p.toString().matches(".*/res/values[^/]*/[^/]*\\.xml")).toList()) {
                String xml = Files.readString(values);
                if (xml.contains("<id ")) Files.writeString(values, xml.replace("<id ", "<item type=\"id\" "));
            }
        }
    }

    static void unzip(File zip, Path to) throws Exception {
        try (ZipFile z = new ZipFile(zip)) {
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                Path target = to.resolve(entry.getName()).normalize();
                if (!target.startsWith(to) || entry.isDirectory()) continue;
                Files.createDirectories(target.getParent());
                try (InputStream in = z.getInputStream(entry)) {
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
