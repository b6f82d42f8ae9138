// Stand-in for a Facebook Graph API response: an empty stub type.
package com.facebook;

public class GraphResponse {
}
