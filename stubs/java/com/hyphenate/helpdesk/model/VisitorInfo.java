// Stand-in for the Hyphenate helpdesk SDK (not served here): the visitor's details handed to the
// chat screen.
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class VisitorInfo implements Serializable {
}
