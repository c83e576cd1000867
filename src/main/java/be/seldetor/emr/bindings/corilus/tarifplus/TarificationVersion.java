package be.seldetor.emr.bindings.corilus.tarifplus;

public enum TarificationVersion {
	V1
}
