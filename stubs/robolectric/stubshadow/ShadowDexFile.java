package stubshadow;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's dex files on the JVM host: a Robolectric shadow of dalvik.system.DexFile whose entries are
 * the classes compiled into the class path's folders (the app's own classes), so that Router.init finds the route tables.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected void __constructor__(String fileName) {
    }

    /** The class path's folders do not change during a run, so they are listed once, not at every Application start. */
    private static List<String> names;

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        if (names == null) names = listClasses();
        return Collections.enumeration(names);
    }

    private static List<String> listClasses() throws IOException {
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> names = new java.util.ArrayList<>();
        for (String entry : classPath.split(File.pathSeparator)) {
            Path root = Path.of(entry);
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                names.addAll(files.map(root::relativize).map(Path::toString)
                        .filter(name -> name.endsWith(".class") && !name.contains("$"))
                        .map(name -> name.substring(0, name.length() - 6).replace(File.separatorChar, '.'))
                        .collect(Collectors.toList()));
            }
        }
        return names;
    }

    @Implementation
    protected void close() {
    }
}
