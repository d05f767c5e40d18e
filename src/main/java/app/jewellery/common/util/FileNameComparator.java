package app.jewellery.common.util;

import java.io.File;
import java.util.Comparator;

// Orders absolute paths by file name, ascending
public final class FileNameComparator implements Comparator<String> {
    public static final FileNameComparator INSTANCE = new FileNameComparator();

    @Override
    public int compare(String p0, String p1) {
        return new File(p0).getName().compareTo(new File(p1).getName());
    }
}
