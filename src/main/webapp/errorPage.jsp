<html><body>
<p><%= request.getAttribute("itemType") %> with ID <%= request.getAttribute("itemId") %> does not exist.</p>
</body></html>
