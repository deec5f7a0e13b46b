/*
 * Build step: the refresh-layout kernel AAR is compiled against the old support library. This rewrites the
 * support-library names in its classes to their androidx and material names (what Jetifier would do).
 * usage: java -cp <asm, asm-commons, asm-tree> build/Jet.java IN_DIR OUT_DIR
 */
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;
import java.nio.file.*;
import java.util.*;
public class Jet {
    /**
     * Reads IN_DIR from a[0] and OUT_DIR from a[1]. Each .class file found anywhere under IN_DIR
     * is rewritten through the remapper and written to the same relative path under OUT_DIR. Other
     * files are skipped, not copied.
     */
    public static void main(String[] a) throws Exception {
        Remapper r = new Remapper() {
            public String map(String n) {
                // Any class in the annotation package keeps its simple name under
                // androidx/annotation/; 27 is the length of the prefix, so
                // android/support/annotation/NonNull becomes androidx/annotation/NonNull.
                if (n.startsWith("android/support/annotation/")) return "androidx/annotation/" + n.substring(27);
                // The exact names are tried before the v4/view prefix below, so ViewPager goes to
                // androidx/viewpager rather than androidx/core/view.
                switch (n) {
                    case "android/support/design/widget/AppBarLayout": return "com/google/android/material/appbar/AppBarLayout";
                    case "android/support/design/widget/AppBarLayout$OnOffsetChangedListener": return "com/google/android/material/appbar/AppBarLayout$OnOffsetChangedListener";
                    case "android/support/design/widget/CoordinatorLayout": return "androidx/coordinatorlayout/widget/CoordinatorLayout";
                    case "android/support/v4/content/ContextCompat": return "androidx/core/content/ContextCompat";
                    case "android/support/v4/view/ViewPager": return "androidx/viewpager/widget/ViewPager";
                    case "android/support/v4/widget/NestedScrollView": return "androidx/core/widget/NestedScrollView";
                    case "android/support/v7/widget/RecyclerView": return "androidx/recyclerview/widget/RecyclerView";
                }
                if (n.startsWith("android/support/v4/view/")) return "androidx/core/view/" + n.substring(24);
                return n;
            }
        };
        Path in = Paths.get(a[0]), out = Paths.get(a[1]);
        try (var s = Files.walk(in)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                if (!p.toString().endsWith(".class")) continue;
                ClassReader cr = new ClassReader(Files.readAllBytes(p));
                // Flags 0 make ASM compute neither frames nor max stack: renaming types changes no
                // instructions, so the values read from the input stay valid.
                ClassWriter cw = new ClassWriter(0);
                cr.accept(new ClassRemapper(cw, r), 0);
                Path o = out.resolve(in.relativize(p));
                Files.createDirectories(o.getParent());
                Files.write(o, cw.toByteArray());
            }
        }
    }
}
