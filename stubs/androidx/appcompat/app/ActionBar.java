// Stands in for the support library's ActionBar, over the platform's.
package androidx.appcompat.app;

public class ActionBar
{
	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar)
	{
		this.bar = bar;
	}

	public void hide()
	{
		if(bar != null)
			bar.hide();
	}
}
