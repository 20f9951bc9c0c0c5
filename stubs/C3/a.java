// Stand-in for the Google Mobile Ads SDK: its internal client object (read and unused by the banner code).
package C3;

public class a {
}
