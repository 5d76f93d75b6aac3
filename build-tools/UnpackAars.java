import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Run with the JDK's source launcher: java UnpackAars.java FROM_DIR TO_DIR
 * Unpacks every FROM_DIR/NAME.aar into TO_DIR/NAME/ (classes.jar, libs/*.jar, res/, AndroidManifest.xml, R.txt).
 * (maven-dependency-plugin's unpack goals have no unarchiver for the 'aar' type.)
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path from = Paths.get(args[0]), to = Paths.get(args[1]);
        Files.createDirectories(to);
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(from, "*.aar")) {
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                Path out = to.resolve(name).normalize();
                Path done = out.resolve(".unpacked");
                if (Files.exists(done) && Files.getLastModifiedTime(done).compareTo(Files.getLastModifiedTime(aar)) >= 0) {
                    continue;
                }
                try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        String n = e.getName();
                        boolean wanted = n.equals("classes.jar") || n.equals("AndroidManifest.xml") || n.equals("R.txt")
                                || n.startsWith("res/") || (n.startsWith("libs/") && n.endsWith(".jar"));
                        if (e.isDirectory() || !wanted) {
                            continue;
                        }
                        Path target = out.resolve(n).normalize();
                        if (!target.startsWith(out)) {
                            throw new IOException("entry outside target: " + n);
                        }
                        Files.createDirectories(target.getParent());
                        Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                Files.createDirectories(out);
                Files.write(done, new byte[0]);
            }
        }
    }
}
