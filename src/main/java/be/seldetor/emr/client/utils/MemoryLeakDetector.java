/*
 * Counts how many PatientRecordController instances are still reachable by holding them as weak
 * keys in one shared singleton map. Calling garbageCollectRepeatedly before
 * nbPatientRecordControllersInMemory gives unreachable controllers the chance to be collected and
 * drop out of the count.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.controller.PatientRecordController;

import java.util.WeakHashMap;

public class MemoryLeakDetector {

	protected static final int GC_ITERATIONS = 5;
	protected static final int GC_SLEEP_TIME = 100;

	private static MemoryLeakDetector instance;
	protected final WeakHashMap<PatientRecordController, Object> patientRecordControllers = new WeakHashMap<>();

	public static synchronized MemoryLeakDetector getInstance() {
		if (instance == null) {
			instance = new MemoryLeakDetector();
		}
		return instance;
	}

	/**
	 * Runs five rounds of finalization plus GC, pausing 100 ms after each, so the collector has
	 * several chances to clear weak keys. An interrupt during a pause is ignored and the loop goes
	 * on.
	 */
	public static void garbageCollectRepeatedly() {
		Runtime runtime = Runtime.getRuntime();
		for (int iteration = 0; iteration < GC_ITERATIONS; ++iteration) {
			runtime.runFinalization();
			runtime.gc();
			try {
				Thread.sleep(GC_SLEEP_TIME);
			}
			catch (InterruptedException e) {
			}
		}
	}

	public void registerNewPatientRecordController(final PatientRecordController patientRecordController) {
		// Using the key only as a weak reference, and NULL as a value
		this.patientRecordControllers.put(patientRecordController, null);
	}

	/**
	 * WeakHashMap.size expunges cleared entries first, so only controllers not yet collected are
	 * counted.
	 */
	public int nbPatientRecordControllersInMemory() {
		return this.patientRecordControllers.size();
	}

}
