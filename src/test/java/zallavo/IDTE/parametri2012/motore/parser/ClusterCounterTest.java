/*
 * Checks how ClusterCounter reads archives whose lines are "activity;cluster;...". It uses the
 * sample archives named by prefix and suffix, and a file written to a temporary directory.
 * getClusters(activity) returns that activity's clusters in first-seen order, or null when the
 * activity is absent. getClusters() returns the whole activity-to-clusters map.
 */
package zallavo.IDTE.parametri2012.motore.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * I cluster di ogni attivita' letti dagli archivi ("attivita;cluster;...").
 */
public class ClusterCounterTest {

	@Test
	void clusterDegliArchiviDiEsempio() throws IOException {
		assertEquals(Arrays.asList(1, 2), new ClusterCounter("COEFF", "SER").getClusters("55300"));
		assertEquals(Arrays.asList(1, 2), new ClusterCounter("INVER", "PRO").getClusters("74111"));
		// 74111 is listed only in the PRO archive, so asking COEFF.SER for it gives null rather
		// than an empty list.
		assertNull(new ClusterCounter("COEFF", "SER").getClusters("74111"));
		// senza prefisso legge COEFF, DMEAN e INVER
		Map<String, List<Integer>> tutti = new ClusterCounter("PRO").getClusters();
		// With suffix PRO only 74111 is found across the archives read, so the merged map has a
		// single entry.
		assertEquals(Collections.singletonMap("74111", Arrays.asList(1, 2)), tutti);
	}

	@Test
	void ordineSenzaDoppioniFinoAllaRigaVuota(@TempDir Path cartella) throws IOException {
		// The file name is prefix, dot, suffix; "A1;3;x" and "A1;3;" give the same cluster 3, and
		// the empty fifth line stops reading before "A3;9;".
		Files.write(cartella.resolve("COEFF.TST"), Arrays.asList("A1;3;x", "A1;1;", "A2;5;", "A1;3;", "", "A3;9;"));
		ClusterCounter counter = new ClusterCounter(new File(cartella.toString()), "COEFF", "TST");
		// The duplicate 3 is dropped and 1 stays second, so the order is first appearance, not
		// numeric order.
		assertEquals(Arrays.asList(3, 1), counter.getClusters("A1"));
		assertNull(counter.getClusters("A3"));
		// The keys come back as A1 then A2, in file order, so the map keeps insertion order.
		assertEquals(Arrays.asList("A1", "A2"), Arrays.asList(counter.getClusters().keySet().toArray()));
	}
}
