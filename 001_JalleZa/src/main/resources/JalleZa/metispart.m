function part = metispart(W, k, vwgt)
% METISPART  Cuts a graph into k balanced parts with METIS's gpmetis.
%   W is the symmetric matrix of integer edge weights (0: no edge), vwgt the vertex weights, or
%   [] for weight 1 each. part is a 1-by-n row of part labels 1..k.
n = size(W, 1);
graph = tempname();
f = fopen(graph, 'w');
if isempty(vwgt)
  vwgt = ones(1, n);
end
fprintf(f, '%d %d 11\n', n, nnz(W) / 2);
for v = 1:n
  fprintf(f, '%d ', vwgt(v));
  neighbours = find(W(v, :));
  fprintf(f, '%d %d ', [neighbours; W(v, neighbours)]);
  fprintf(f, '\n');
end
fclose(f);
partfile = sprintf('%s.part.%d', graph, k);
[status, output] = system(sprintf('gpmetis %s %d', graph, k));
delete(graph);
if status ~= 0
  error('gpmetis failed: %s', output);
end
f = fopen(partfile, 'r');
part = fscanf(f, '%d')' + 1;
fclose(f);
delete(partfile);
end
