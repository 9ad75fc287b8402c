/*
 * Jetifies each AAR named on the command line. Every argument maps to a sibling output with
 * .jetified appended. All mappings go through one Processor run built from the default config.
 * Afterwards each output that exists is renamed over its input.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Build step: rewrites AARs that were built against the old Android support library to AndroidX
 * (what Android Gradle's enableJetifier does), in place. Arguments: the AAR files.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Set<FileMapping> files = new HashSet<>();
        for (String arg : args) {
            File in = new File(arg);
            File out = new File(arg + ".jetified");
            files.add(new FileMapping(in, out));
        }
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(files, true, false);
        for (String arg : args) {
            File out = new File(arg + ".jetified");
            // An input with no output stays as it was. A failed rename throws at once, so any
            // later outputs are left beside their inputs.
            if (out.exists() && !out.renameTo(new File(arg))) {
                throw new IllegalStateException("cannot replace " + arg);
            }
        }
    }
}
