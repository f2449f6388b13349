/*
 * Checks FileUtils and SortComparator with worked values: time or size order in either direction,
 * size text for each unit, suffix and icon matching, and turning a formatted modified time back
 * into a stamp.
 */
package com.af.aq_chooseflie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.af.aq_chooseflie.model.Mulu;
import com.af.aq_chooseflie.utils.FileUtils;
import com.af.aq_chooseflie.utils.SortComparator;
import com.af.aq_chooseflie.utils.SortComparator.SortEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a Mulu with only the name, timestamp and size set.
     */
    private static Mulu mulu(String name, long timestamp, long size) {
        Mulu mulu = new Mulu();
        mulu.setName(name);
        mulu.setTimestamp(timestamp);
        mulu.setSizeHolp(size);
        return mulu;
    }

    private static List<String> sorted(SortEnum sortEnum, String sortType) {
        // b's size of 3,000,000,000 is above Integer.MAX_VALUE, so the size cases check that such
        // a value still sorts as the largest.
        List<Mulu> list = new ArrayList<>(Arrays.asList(mulu("a", 2, 1), mulu("b", 3, 3_000_000_000L), mulu("c", 1, 2)));
        Collections.sort(list, new SortComparator(sortEnum, sortType));
        List<String> names = new ArrayList<>();
        list.forEach(mulu -> names.add(mulu.getName()));
        return names;
    }

    @Test
    public void sortComparatorOrdersByTimeOrSizeEitherWay() {
        assertEquals(Arrays.asList("c", "a", "b"), sorted(SortEnum.ASC, SortComparator.SORT_TYPE_TIME));
        assertEquals(Arrays.asList("b", "a", "c"), sorted(SortEnum.DESC, SortComparator.SORT_TYPE_TIME));
        assertEquals(Arrays.asList("a", "c", "b"), sorted(SortEnum.ASC, SortComparator.SORT_TYPE_SIZE));
        assertEquals(Arrays.asList("b", "c", "a"), sorted(SortEnum.DESC, SortComparator.SORT_TYPE_SIZE));
        // With a null sort type, the input order a, b, c is kept.
        assertEquals(Arrays.asList("a", "b", "c"), sorted(SortEnum.DESC, null));
    }

    @Test
    public void formetFileSizeUsesEachUnit() {
        // Zero prints as 0B with no decimals; other values get two decimals in the largest unit
        // they reach, so 1536 / 1024 gives 1.50KB.
        assertEquals("0B", FileUtils.FormetFileSize(0));
        assertEquals("512.00B", FileUtils.FormetFileSize(512));
        assertEquals("1.50KB", FileUtils.FormetFileSize(1536));
        assertEquals("2.00MB", FileUtils.FormetFileSize(2 * 1048576L));
        assertEquals("3.25GB", FileUtils.FormetFileSize(3 * 1073741824L + 268435456L));
    }

    @Test
    public void suffixesPickTheTypeAndItsIcon() {
        // Suffix matching ignores case and looks only at the last extension, so report.pdf.bak
        // does not count as a pdf.
        assertTrue(FileUtils.checkSuffix("Report.PDF", new String[]{"doc", "pdf"}));
        assertFalse(FileUtils.checkSuffix("report.pdf.bak", new String[]{"pdf"}));
        assertFalse(FileUtils.checkSuffix(null, new String[]{"pdf"}));
        // The icon comes from a name's suffix or from a bare type, ignoring case; word.txt shows
        // that the suffix decides rather than a word inside the name, and mp4a gets unknown.
        assertEquals(R.mipmap.word, FileUtils.getFileTypeImageId(null, "a.DOCX"));
        assertEquals(R.mipmap.xls, FileUtils.getFileTypeImageId(null, "xlsx"));
        assertEquals(R.mipmap.compressed, FileUtils.getFileTypeImageId(null, "b.zip"));
        assertEquals(R.mipmap.txt, FileUtils.getFileTypeImageId(null, "word.txt"));
        assertEquals(R.mipmap.unknown, FileUtils.getFileTypeImageId(null, "c.mp4a"));
    }

    @Test
    public void modifiedTimeTurnsIntoItsStampToTheSecond() throws Exception {
        File file = folder.newFile("a.txt");
        // The stamp keeps whole seconds: 1,700,000,123,456 ms comes back as 1,700,000,123,000.
        file.setLastModified(1_700_000_123_456L);
        assertEquals(1_700_000_123_000L, FileUtils.dateToStamp(FileUtils.getFileLastModifiedTime(file)));
        // An empty string gives 0.
        assertEquals(0, FileUtils.dateToStamp(""));
    }
}
