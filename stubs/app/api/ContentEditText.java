// Stand-in for appcompat internals: AppCompatEditText as the content receiver.
package app.api;

public class ContentEditText {
}
