// Stand-in for Play services' result type (Play services are not served here).
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
