package app.jewellery.common.util;

import java.io.File;
import java.util.Comparator;

// Orders absolute paths by file name, ascending
public final class FileNameComparator implements Comparator<String> {
    public static final FileNameComparator INSTANCE = new FileNameComparator();

    @Override
    public int compare(String first, String second) {
        return new File(first).getName().compareTo(new File(second).getName());
    }
}
