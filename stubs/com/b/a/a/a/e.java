// Stand-in for the Google Play billing helper's inventory (a billing service is not rebuilt).
package com.b.a.a.a;

public class e {
}
