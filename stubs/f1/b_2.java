// Stand-in for dagger's Provider: a gives the instance.
package f1;

public interface b_2<T>
{
	T a();
}
