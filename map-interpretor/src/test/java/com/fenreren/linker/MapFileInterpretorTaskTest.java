/*
 * Runs the example Ant build file through Ant's API. Each run loads it into a fresh Project, with
 * the map file and the CSV output path passed as user properties. The map target then runs twice.
 * On the example map it must write a one-row CSV. On a map file that does not exist it must fail
 * the build with "Ends with errors".
 */
package com.fenreren.linker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The example Ant build file, run through Ant's own API.
 */
class MapFileInterpretorTaskTest {
	@TempDir
	Path dir;

	/**
	 * A new Project per call, so properties set for one run don't carry into the next.
	 */
	Project project(String mapFile) {
		Project project = new Project();
		project.init();
		project.setUserProperty("map.file", mapFile);
		project.setUserProperty("csv.file", dir.resolve("map.csv").toString());
		File buildFile = new File("../example/build.xml").getAbsoluteFile();
		// As Ant's launcher does.
		project.setUserProperty("ant.file", buildFile.getPath());
		ProjectHelper.configureProject(project, buildFile);
		return project;
	}

	@Test
	void runsAndFailsTheBuild() throws Exception {
		project(new File("../example/app.map").getAbsolutePath()).executeTarget("map");
		assertEquals("Name,Image Size (Bytes),Dynamic Size (Bytes)\nAll,112,8\n", Files.readString(dir.resolve("map.csv")));

		// none.map is never created in the temporary folder, so loading fails and the target
		// throws.
		BuildException e = assertThrows(BuildException.class,
				() -> project(dir.resolve("none.map").toString()).executeTarget("map"));
		assertEquals("Ends with errors", e.getMessage());
	}
}
