/*
 * Checks that repeated ResourceReader parses release their files. The entries under /proc/self/fd
 * are counted before and after fifty reads of the DMATR archive for activity 55300. Each read must
 * also return an "inverse" Matrix with seven rows.
 */
package zallavo.IDTE.parametri2012.motore.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;

import zallavo.IDTE.parametri2012.motore.parser.Matrix;

/**
 * Le letture degli archivi attraverso il MatrixMapper.
 */
public class ResourceReaderTest {

	@Test
	void ogniLetturaChiudeIFileAperti() throws Exception {
		File descrittori = new File("/proc/self/fd");
		// /proc/self/fd exists only on Linux-like systems; elsewhere the test is skipped instead
		// of failing.
		assumeTrue(descrittori.isDirectory());
		int aperti = descrittori.list().length;
		for (int i = 0; i < 50; i++) {
			LinkedHashMap<String, Object> filtro = new LinkedHashMap<String, Object>();
			filtro.put("ca", "55300");
			Matrix inversa = (Matrix) ResourceReader.getInstance("55300", "DMATR", "SER").parse(filtro).get("inverse");
			assertEquals(7, inversa.getRowSize());
		}
		// A leak of one descriptor per read would add about 50; the margin of 10 absorbs
		// descriptors the JVM opens meanwhile.
		assertTrue(descrittori.list().length - aperti < 10, "descrittori aperti: " + (descrittori.list().length - aperti));
	}
}
