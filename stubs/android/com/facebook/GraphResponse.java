// Stand-in for the Facebook SDK's GraphResponse (nothing of it is read).
package com.facebook;

public class GraphResponse {
}
