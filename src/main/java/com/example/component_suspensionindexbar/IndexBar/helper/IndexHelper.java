package com.example.component_suspensionindexbar.IndexBar.helper;

import com.example.component_suspensionindexbar.IndexBar.bean.BaseIndexPinyinBean;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

/**
 * Files items under "A".."Z" or "#": a Latin first letter as is, a common Chinese character by its
 * pinyin initial (from its GB2312 position, where the level-1 characters are in pinyin order).
 */
public final class IndexHelper {

    public static final String OTHER = "#";
    /** Area-position codes where each initial's level-1 characters start, with the end of level 1. */
    private static final int[] SECTION_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] SECTION_LETTER = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    private IndexHelper() {
    }

    public static String tagOf(String target) {
        if (target == null) {
            return OTHER;
        }
        String text = target.trim();
        if (text.isEmpty()) {
            return OTHER;
        }
        char c = text.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (b.length == 2) {
                int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
                for (int i = 0; i < SECTION_LETTER.length; i++) {
                    if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
                        return String.valueOf(SECTION_LETTER[i]);
                    }
                }
            }
        } catch (RuntimeException e) {
            return OTHER;
        }
        return OTHER;
    }

    /** Fills each bean's tag and sorts the list in place: A..Z, then "#". */
    public static void tagAndSort(List<?> items) {
        if (items == null) {
            return;
        }
        for (Object o : items) {
            if (o instanceof BaseIndexPinyinBean) {
                BaseIndexPinyinBean bean = (BaseIndexPinyinBean) o;
                bean.setBaseIndexTag(tagOf(bean.getTarget()));
            }
        }
        Collections.sort(items, (a, b) -> {
            String ta = tag(a);
            String tb = tag(b);
            if (ta.equals(tb)) {
                return 0;
            }
            if (OTHER.equals(ta)) {
                return 1;
            }
            if (OTHER.equals(tb)) {
                return -1;
            }
            return ta.compareTo(tb);
        });
    }

    /** The item's tag, "#" for items that are not index beans. */
    public static String tag(Object item) {
        if (item instanceof BaseIndexPinyinBean) {
            String t = ((BaseIndexPinyinBean) item).getBaseIndexTag();
            return t == null ? OTHER : t;
        }
        return OTHER;
    }
}
